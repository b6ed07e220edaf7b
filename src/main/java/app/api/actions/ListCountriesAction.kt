package app.api.actions

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.mower.Country
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

public class ListCountriesAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {

  public suspend fun run(): List<Country> {
    val client = this.client.createBinding()
    val response = client.get("countries", HttpRequestBuilder())

    // Only a 200 OK is decoded as a country list; any other status throws ApiException carrying
    // the body.
    if (response.status == HttpStatusCode.OK) {
      return json.decodeFromString(ListSerializer(Country.Companion.serializer()), response.readText())
    }

    throw ApiException(response.status, response.readText())
  }
}
