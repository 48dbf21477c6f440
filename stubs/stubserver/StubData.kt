// Stand-in backend data: reads the small data set beside the server (airports, schedule, fares,
// destinations, deals) and keeps what the app stores while the server runs.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class StubData(private val dir: File) {

    private val cache = ConcurrentHashMap<String, JsonArray>()

    /** The records of `data/<name>.json`, a JSON array. */
    fun table(name: String): JsonArray = cache.getOrPut(name) {
        JsonParser.parseString(File(dir, "$name.json").readText()).asJsonArray
    }

    /** A file or folder of the data set (`data/<name>`). */
    fun file(name: String): File = File(dir, name)

    /** What the app stores (reservations, orders, ...), by kind and key. */
    val stored = ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>()

    fun store(kind: String) = stored.getOrPut(kind) { ConcurrentHashMap() }
}
