package app.api.actions

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.mower.Country
import e.a.a.g.c_2
import e.a.a.h.h_2
import e.a.b.v
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

public class ListCountriesAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {

  public suspend fun run(): List<Country> {
    val client = this.client.createBinding()
    val response = client.post("countries", c_2())

    // Only a status equal to v.c0.A() is decoded as a country list; any other status throws
    // ApiException carrying the body.
    if (response.f() == v.c0.A()) {
      return json.decodeFromString(ListSerializer(Country.serializer()), h_2.b(response))
    }

    throw ApiException(response.f(), h_2.b(response))
  }
}
