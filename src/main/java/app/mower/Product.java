/*
 * Wraps an api.mowers.Product record as a cacheable product that also receives MowerClient updates
 * through ChangeListener. Its serializer does not write the wrapper's own state. It converts to
 * and from the one-element ProductStorage structure holding the record, and every deserialized
 * Product is built with cached set to true. The record's type, category and status codes are
 * matched lazily against their enums on first access, falling back to UNKNOWN. Equality and
 * hashing look only at the wrapped record.
 */
package app.mower;

import app.cache.Cacheable;
import app.cache.ChangeListener;

import java.util.NoSuchElementException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class Product extends Cacheable implements ChangeListener {
    /**
     * The field is named Companion but is the KSerializer itself; serializer() returns this same
     * object.
     */
    public static final ProductSerializer Companion = new ProductSerializer(null);
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("weed.Product", PrimitiveKind.STRING.INSTANCE);
    /**
     * Holds the last MowerClient passed to onChange. It stays null until the first call and is
     * ignored by equals, hashCode and toString.
     */
    public MowerClient state;
    public final api.mowers.Product value;
    /**
     * Each lookup runs at most once per instance. LazyKt.lazy's default mode synchronizes the
     * first computation, and the result never changes, since value is final.
     */
    public final Lazy<ProductType> type;
    public final Lazy<ProductCategory> category;
    public final Lazy<ProductStatus> status;

    public static final class ProductSerializer implements KSerializer<Product> {
        public ProductSerializer() {
        }

        public ProductSerializer(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Product> serializer() {
            return Product.Companion;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return Product.getSerialDescriptor();
        }

        // Products are read and written through their ProductStorage wrapper.
        @Override
        public Product deserialize(Decoder decoder) {
            ProductStorage p = decoder.decodeSerializableValue(ProductStorage.Companion.serializer());
            // Every Product read this way is marked cached, whatever its flag was when it was
            // written.
            return new Product(p.getValue(), true);
        }

        @Override
        public void serialize(Encoder encoder, Product value) {
            // Only the wrapped record is written; the cached flag and state are dropped.
            encoder.encodeSerializableValue(ProductStorage.Companion.serializer(), new ProductStorage(value.getValue()));
        }
    }

    @Serializable
    public static final class ProductStorage {
        public static final Companion Companion = new Companion(null);
        public final api.mowers.Product p;

        public ProductStorage(api.mowers.Product p) {
            this.p = p;
        }

        public final api.mowers.Product getValue() {
            return this.p;
        }

        // Deserialization constructor: bit 0 of seen1 marks "p" as present.
        public ProductStorage(int seen1, api.mowers.Product p, SerializationConstructorMarker serializationConstructorMarker) {
            // A missing "p" throws. Sequential decoding passes Integer.MAX_VALUE, so this check
            // always passes in that mode.
            if ((seen1 & 1) == 0) {
                throw new MissingFieldException("p");
            }
            this.p = p;
        }

        public static final void write$Self(ProductStorage self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Encoding of the record itself is delegated to api.mowers.Product.Serializer.
            output.encodeSerializableElement(serialDesc, 0, api.mowers.Product.Serializer.INSTANCE, self.p);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ProductStorage) {
                    ProductStorage productStorage = (ProductStorage) o;
                    if (Intrinsics.areEqual(this.p, productStorage.p)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            api.mowers.Product p = this.p;
            return p != null ? p.hashCode() : 0;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ProductStorage(p=");
            stringBuilder.append(this.p);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer<ProductStorage> serializer() {
                return Serializer.INSTANCE;
            }
        }

        public static final class Serializer implements GeneratedSerializer<ProductStorage> {
            public static final Serializer INSTANCE = new Serializer();
            public static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.positecgroup.weed.Product.ProductStorage", INSTANCE, 1);
                serialDescriptor.addElement("p", false);
                descriptor = serialDescriptor;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer<?>[]{api.mowers.Product.Serializer.INSTANCE};
            }

            @Override
            public ProductStorage deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder input = decoder.beginStructure(serialDesc);
                api.mowers.Product p;
                int seen;
                if (!input.decodeSequentially()) {
                    p = null;
                    seen = 0;
                    while (true) {
                        int index = input.decodeElementIndex(serialDesc);
                        // An index of -1 ends the loop; any index other than 0 throws
                        // UnknownFieldException.
                        if (index == -1) {
                            break;
                        }
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }
                        // The record decoded so far is passed as the previous value, so a repeated
                        // "p" key hands the earlier one to the nested serializer.
                        p = input.decodeSerializableElement(serialDesc, 0, api.mowers.Product.Serializer.INSTANCE, p);
                        seen |= 1;
                    }
                } else {
                    p = input.decodeSerializableElement(serialDesc, 0, api.mowers.Product.Serializer.INSTANCE, null);
                    seen = Integer.MAX_VALUE;
                }
                input.endStructure(serialDesc);
                return new ProductStorage(seen, p, null);
            }

            @Override
            public void serialize(Encoder encoder, ProductStorage value) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                ProductStorage.write$Self(value, output, serialDesc);
                output.endStructure(serialDesc);
            }
        }
    }

    @Override
    public void onChange(MowerClient newState) {
        this.state = newState;
    }

    public Product(api.mowers.Product value, boolean cached) {
        // Passes the flag to Cacheable; toString reads it back through isCached().
        super(cached);
        this.value = value;
        // Each lookup is resolved on first access; unmatched codes fall back to UNKNOWN.
        this.type = LazyKt.lazy(() -> {
            try {
                for (ProductType candidate : ProductType.values()) {
                    // Compares each enum's code with the record's type attribute using null-safe
                    // equality; the first match in values() order wins.
                    if (Intrinsics.areEqual(candidate.getCode(), getValue().getAttributes().getType())) {
                        return candidate;
                    }
                }
                // Thrown only to reach the catch below, so a code with no match yields
                // ProductType.UNKNOWN instead of an error. category and status follow the same
                // pattern.
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } catch (NoSuchElementException e) {
                return ProductType.UNKNOWN;
            }
        });
        this.category = LazyKt.lazy(() -> {
            try {
                for (ProductCategory candidate : ProductCategory.values()) {
                    if (Intrinsics.areEqual(candidate.getCode(), getValue().getAttributes().getCategory())) {
                        return candidate;
                    }
                }
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } catch (NoSuchElementException e) {
                return ProductCategory.UNKNOWN;
            }
        });
        this.status = LazyKt.lazy(() -> {
            try {
                for (ProductStatus candidate : ProductStatus.values()) {
                    if (Intrinsics.areEqual(candidate.getCode(), getValue().getAttributes().getStatus())) {
                        return candidate;
                    }
                }
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } catch (NoSuchElementException e) {
                return ProductStatus.UNKNOWN;
            }
        });
    }

    /**
     * These getters read from the wrapped record on every call; nothing is cached here.
     */
    public final String getCode() {
        return this.value.getCode();
    }

    public final int getYear() {
        return this.value.getYear();
    }

    public final int getCapacity() {
        return this.value.getCapacity();
    }

    public final api.mowers.Product getValue() {
        return this.value;
    }

    public final double getWeight() {
        return this.value.getWeight();
    }

    @Override
    public boolean equals(Object o) {
        // Only value is compared. Two Products over equal records are equal even when their cached
        // flags or states differ.
        if (o instanceof Product) {
            return Intrinsics.areEqual(this.value, ((Product) o).value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the record, which keeps hashCode consistent with equals.
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Product(value=");
        stringBuilder.append(this.value);
        stringBuilder.append(",cached=");
        // Shows the Cacheable flag, which equals and hashCode ignore.
        stringBuilder.append(isCached());
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    public static final SerialDescriptor getSerialDescriptor() {
        return descriptor;
    }
}
