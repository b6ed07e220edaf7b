package api.mowers

import kotlinx.serialization.Serializable

/**
 * The catalogue codes of a product: its type, category and sales status.
 */
@Serializable
data class ProductAttributes(
    val type: String? = null,
    val category: String? = null,
    val status: String? = null,
)
