/*
 * Lists the transports to a mower, each with a string label and its own availability test against
 * the mower. BLUETOOTH and MQTT depend on the mower's capabilities, and NONE reports available for
 * every mower.
 */
package app.command;

import app.mower.FeatureRule;
import app.mower.Mower;
import kotlin.jvm.internal.Intrinsics;

public enum ConnectionType {
   BLUETOOTH("bluetooth") {
      @Override
      public boolean isAvailable(Mower mower) {
         Intrinsics.checkNotNullParameter(mower, "mower");
         return mower.supportsCapability(FeatureRule.BLUETOOTH);
      }
   },
   MQTT("mqtt") {
      @Override
      public boolean isAvailable(Mower mower) {
         Intrinsics.checkNotNullParameter(mower, "mower");
         // MQTT needs both the capability and known MQTT topics; null topics rule it out.
         return mower.supportsCapability(FeatureRule.MQTT) && mower.getMqttTopics() != null;
      }
   },
   NONE("none") {
      @Override
      public boolean isAvailable(Mower mower) {
         Intrinsics.checkNotNullParameter(mower, "mower");
         return true;
      }
   };

   /**
    * Lowercase text form of the constant, returned unchanged by getLabel.
    */
   public final String label;

   private ConnectionType(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }

   public abstract boolean isAvailable(Mower mower);
}
