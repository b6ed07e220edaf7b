/*
 * The account types that the server's "type" values map onto; "customer" is the only one.
 */
package api.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserType {
    @SerialName("customer") CUSTOMER,
}
