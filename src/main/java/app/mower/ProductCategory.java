package app.mower;

/**
 * The product's catalogue category (ProductAttributes.category). Codes the app knows nothing about map to UNKNOWN.
 */
public enum ProductCategory {
    UNKNOWN(null);

    public final String code;

    ProductCategory(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
