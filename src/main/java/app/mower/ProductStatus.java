package app.mower;

/**
 * The product's catalogue status (ProductAttributes.status). Codes the app knows nothing about map to UNKNOWN.
 */
public enum ProductStatus {
    UNKNOWN(null);

    public final String code;

    ProductStatus(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
