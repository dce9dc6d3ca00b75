// Stand-in for the app's API server: the shop read from the data file (hours, windows, catalog, plans, support).
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import java.text.Normalizer
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Svc(val id: Int, val name: String, val durationMin: Int) {
    fun json(): JSONObject = JSONObject().put("id", id).put("name", name).put("duration_min", durationMin)
}

/** A booking window of the shop: [start, end). */
class Window(val start: Instant, val end: Instant)

class Shop(d: JSONObject) {
    private val s = d.getJSONObject("shop")
    val qa = d.optBoolean("qa")
    val zone: ZoneId = ZoneId.of(s.getString("timezone"))
    private val lat = s.getDouble("lat")
    private val lng = s.getDouble("lng")
    private val radiusM = s.getDouble("radius_m")
    val lanes = s.getInt("lanes")
    private val windowMin = s.getLong("window_min")
    val windowCapacity = s.getInt("window_capacity")
    val walkinCapacity = s.getInt("walkin_capacity")
    /** Opening hours by weekday; a blank entry is a closed day. */
    private val hours: Map<DayOfWeek, Pair<LocalTime, LocalTime>> = DayOfWeek.values().mapNotNull { day ->
        val h = s.getJSONObject("hours").optString(KEYS[day.value - 1]).trim()
        if (h.isEmpty()) null else h.split("-").let { day to (LocalTime.parse(it[0].trim()) to LocalTime.parse(it[1].trim())) }
    }.toMap()
    val services = d.getJSONArray("services").objects().map { Svc(it.getInt("id"), it.getString("name"), it.getInt("duration_min")) }
    val plans: JSONArray = d.getJSONArray("plans")
    val pay: JSONObject = d.getJSONObject("pay")
    val news: JSONArray = d.getJSONArray("news")
    private val answers = d.getJSONObject("support").getJSONArray("answers").objects().map { a ->
        a.getJSONArray("words").let { w -> (0 until w.length()).map { norm(w.getString(it)) }.toSet() } to a.getString("reply")
    }
    val fallback: String = d.getJSONObject("support").getString("fallback")

    fun plan(id: Int): JSONObject? = plans.objects().firstOrNull { it.getInt("id") == id }

    fun today(now: Instant): LocalDate = now.atZone(zone).toLocalDate()

    fun isOpen(now: Instant): Boolean {
        val t = now.atZone(zone)
        val h = hours[t.dayOfWeek] ?: return false
        return !t.toLocalTime().isBefore(h.first) && t.toLocalTime().isBefore(h.second)
    }

    /** The booking windows of one shop-local day, from its opening hours. */
    fun windowsOn(date: LocalDate): List<Window> {
        val (open, close) = hours[date.dayOfWeek] ?: return emptyList()
        val end = date.atTime(close).atZone(zone).toInstant()
        val out = mutableListOf<Window>()
        var t = date.atTime(open).atZone(zone).toInstant()
        while (!t.plusSeconds(windowMin * 60).isAfter(end)) {
            out += Window(t, t.plusSeconds(windowMin * 60)); t = t.plusSeconds(windowMin * 60)
        }
        return out
    }

    /** "Lunes 14, 08:00 - 10:00". */
    fun label(start: Instant, end: Instant): String {
        val a = start.atZone(zone); val b = end.atZone(zone)
        return "${DAYS[a.dayOfWeek.value - 1]} ${a.dayOfMonth}, ${a.format(HM)} - ${b.format(HM)}"
    }

    fun localText(t: Instant): String = t.atZone(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))

    /** Whether a fix is within the arrival radius of the shop (haversine). */
    fun near(la: Double, ln: Double): Boolean {
        val r = Math::toRadians
        val h = sin((r(la) - r(lat)) / 2).pow(2) + cos(r(lat)) * cos(r(la)) * sin((r(ln) - r(lng)) / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(h)) <= radiusM
    }

    /** The answer whose words best match the message's words, or null when none matches. */
    fun answer(message: String): String? {
        val words = norm(message).split(Regex("[^a-z0-9ñ]+")).toSet()
        val best = answers.maxByOrNull { (w, _) -> w.count { it in words } } ?: return null
        return if (best.first.any { it in words }) best.second else null
    }

    companion object {
        private val KEYS = listOf("lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo")
        private val DAYS = listOf("Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo")
        private val HM = DateTimeFormatter.ofPattern("HH:mm")

        /** Lowercase without accents (the ñ kept). */
        fun norm(t: String): String = Normalizer.normalize(t.lowercase().replace('ñ', '\u0001'), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "").replace('\u0001', 'ñ')
    }
}

fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
