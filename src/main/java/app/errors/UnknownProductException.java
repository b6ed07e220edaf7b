/*
 * Thrown for an unrecognized product code; it keeps the non-null code but passes no message to the
 * superclass.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

public final class UnknownProductException extends IllegalArgumentException {
    public final String productCode;

    public UnknownProductException(String productCode) {
        Intrinsics.checkNotNullParameter(productCode, "productCode");
        this.productCode = productCode;
    }
}
