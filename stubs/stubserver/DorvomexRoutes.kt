// Stand-in backend, indoor-maps part: the venue asset server the maps SDK (com.dorvomex.sdk) reads
// (venue list, key lists, venue files) and its dynamic-POI endpoint, from the small venue in
// data/dorvomex. File URLs in the venue list point back at this server.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal fun StubServer.registerDorvomexRoutes() {
    val dir = data.file("dorvomex")
    fun venues(): JsonObject = JsonParser.parseString(dir.resolve("venues.json").readText()).asJsonObject

    // The account's venue list, each venue's files as URLs on this server.
    route("GET", "/venues/accounts/{accountID}/{format}") { request ->
        if (request.pathParams["format"] != "v5.json") return@route error(404, "unknown venue list format")
        val list = JsonObject()
        venues().entrySet().forEach { (venueID, entry) ->
            val venue = entry.asJsonObject.deepCopy()
            val base = "${baseUrl}venues/files/$venueID/${venue.get("assetVersion").asString}/"
            val files = JsonObject()
            venue.remove("files").asJsonArray.forEach { name ->
                val file = name.asString
                files.addProperty(file, if (file == "geoJson") base + "\${geoJsonId}.json" else "$base$file" + if (file == "spritesheet") "" else ".json")
            }
            venue.add("files", files)
            list.add(venueID, venue)
        }
        StubResponse(200, list.toString())
    }

    // The keys of a venue version: its data files, the venue map and one map per level.
    route("GET", "/venues/accounts/{accountID}/{venueID}/{assetVersion}/{format}/{keyListFile}") { request ->
        val venueID = request.pathParams.getValue("venueID")
        val venueData = JsonParser.parseString(dir.resolve("$venueID/venueData.json").readText()).asJsonObject
        val keys = JsonArray()
        listOf("venueData-$venueID", "pois-3.0-$venueID", "nav-$venueID", "style", "theme", venueID).forEach { keys.add(it) }
        venueData.getAsJsonObject(venueID).getAsJsonObject("structures").entrySet().forEach { (_, structure) ->
            structure.asJsonObject.getAsJsonObject("levels").keySet().forEach { keys.add(it) }
        }
        StubResponse(200, keys.toString())
    }

    // A venue file; a map of a level without its own file is an empty feature collection.
    route("GET", "/venues/files/{venueID}/{assetVersion}/{file}") { request ->
        val file = dir.resolve("${request.pathParams["venueID"]}/${request.pathParams["file"]}")
        when {
            file.isFile -> StubResponse(200, file.readText())
            file.name.endsWith(".json") -> StubResponse(200, """{"type":"FeatureCollection","features":[]}""")
            else -> error(404, "no such venue file")
        }
    }

    // Live POI data (queue times, closures): none in this data set.
    route("GET", "/rest/venueId/{venueID}/dynamic-poi") { ok(mapOf("data" to emptyMap<String, Any>())) }
}
