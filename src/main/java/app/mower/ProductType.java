package app.mower;

/**
 * The product's catalogue type (ProductAttributes.type). Codes the app knows nothing about map to UNKNOWN.
 */
public enum ProductType {
    UNKNOWN(null);

    public final String code;

    ProductType(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
