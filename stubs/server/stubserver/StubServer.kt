// Stand-in for the app's HTTP JSON API server, which can't be had here (contract: shared NOTES).
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Clock
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64

/** Answered as {"error": message} with this status. */
class ApiError(val status: Int, message: String) : Exception(message)

class Account(val id: Int, val email: String, val password: String?, val name: String) {
    var phone = ""
    var phoneVerified = false
    fun json(): JSONObject = JSONObject().put("name", name).put("app_email", email).put("phone", phone).put("phone_verified", phoneVerified)
}

class Car(val id: Int, val owner: Account, val plate: String, val brand: String, val model: String, val usage: String) {
    fun json(): JSONObject = JSONObject().put("id", id).put("license_plate", plate).put("brand", brand).put("model", model).put("usage_type", usage)
}

class Sub(val id: Int, val owner: Account, val planId: Int, val plate: String, val afiliacion: String, val vence: String, val pending: String)

class Appt(val id: Int, val owner: Account, val car: Car, val svc: Svc, val start: Instant, val end: Instant, val bookedNow: Boolean) {
    var status = "booked"
    var arrivedAt: Instant? = null
    var channel = 0
    val active get() = status == "booked" || status == "in_yard" || status == "done"
    val readyAt get() = arrivedAt?.plusSeconds(svc.durationMin * 60L)
}

/** One request: the caller (null on open routes), the path's ids, the query, the body and the shop clock's now. */
class Call(val acc: Account?, val ids: List<String>, val q: Map<String, String>, val b: JSONObject, val now: Instant) {
    val me get() = acc!!
    val id get() = ids[0].toInt()
}

class StubServer(dataFile: File = File("stubs/data.json"), @Volatile var clock: Clock = Clock.systemUTC()) {
    private val shop: Shop
    private val rnd = SecureRandom()
    private val accounts = mutableListOf<Account>()
    private val cars = mutableListOf<Car>()
    private val subs = mutableListOf<Sub>()
    private val appts = mutableListOf<Appt>()
    private val tokens = HashMap<String, Account>()
    private val codes = HashMap<Pair<Int, String>, String>()
    private var carSeq = 0
    private var http: HttpServer? = null
    lateinit var base: String

    init {
        val data = JSONObject(dataFile.readText())
        shop = Shop(data)
        data.optJSONArray("accounts")?.objects()?.forEach { a ->
            val acc = newAccount(a.getString("email").trim().lowercase(), a.getString("password"), a.optString("name"))
            acc.phone = a.optString("phone"); acc.phoneVerified = a.optBoolean("phone_verified")
            a.optJSONArray("vehicles")?.objects()?.forEach { v ->
                cars += Car(++carSeq, acc, v.getString("license_plate"), v.optString("brand"), v.optString("model"), v.optString("usage_type", "particular"))
            }
            a.optJSONArray("subscriptions")?.objects()?.forEach { s ->
                subs += Sub(subs.size + 1, acc, s.getInt("plan_id"), s.getString("license_plate"), s.optString("afiliacion"), s.optString("vence"), s.optString("pending"))
            }
        }
    }

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        http = s
        base = "http://127.0.0.1:${s.address.port}"
        return this
    }

    fun stop() { http?.stop(0) }

    /** Moves the shop's clock forward (a test's call). */
    @Synchronized fun advance(d: Duration) { clock = Clock.offset(clock, d) }

    // ---- HTTP ----

    private class Route(val method: String, path: String, val open: Boolean, val run: (Call) -> JSONObject) {
        val path = Regex(path)
    }

    private fun route(method: String, path: String, open: Boolean = false, run: (Call) -> JSONObject) = Route(method, path, open, run)

    private val routes = listOf(
        route("POST", "/auth/register", true) { register(it.b) },
        route("POST", "/auth/login", true) { c ->
            val acc = find(c.b.optString("email")) ?: throw ApiError(401, "Correo o contraseña incorrectos.")
            if (acc.password == null || acc.password != c.b.optString("password")) throw ApiError(401, "Correo o contraseña incorrectos.")
            session(acc)
        },
        route("POST", "/auth/google", true) { google(it.b) },
        route("GET", "/catalog/services", true) { JSONObject().put("services", JSONArray(shop.services.map { s -> s.json() })) },
        route("GET", "/novedades", true) { JSONObject().put("items", shop.news) },
        route("GET", "/me") { JSONObject().put("me", it.me.json()) },
        route("POST", "/me/phone") { sendCode(it) },
        route("POST", "/me/phone/verify") { c ->
            val phone = c.b.optString("phone").trim()
            val code = c.b.optString("code").trim()
            if (code.isEmpty() || codes[c.me.id to phone] != code) throw ApiError(400, "Código incorrecto.")
            codes.remove(c.me.id to phone)
            c.me.phone = phone; c.me.phoneVerified = true
            ok()
        },
        route("GET", "/me/vehicles") { JSONObject().put("vehicles", JSONArray(carsOf(it.me).map { c -> c.json() })) },
        route("POST", "/me/vehicles") { addCar(it) },
        route("POST", "/me/vehicles/(\\d+)/delete") { c ->
            val car = car(c.me, c.id) ?: throw ApiError(404, "Vehículo no encontrado.")
            cars.remove(car)
            appts.filter { it.car == car && it.status == "booked" }.forEach { it.status = "cancelled" }
            ok()
        },
        route("GET", "/home") { home(it) },
        route("GET", "/availability") { availability(it) },
        route("POST", "/appointments") { book(it) },
        route("POST", "/appointments/now") { bookNow(it) },
        route("GET", "/appointments") { c ->
            JSONObject().put("appointments", JSONArray(active(c.me).map { a ->
                JSONObject().put("id", a.id).put("service", a.svc.name).put("cuando", cuando(a)).put("license_plate", a.car.plate)
                    .put("status", a.status).put("booked_now", a.bookedNow)
            }))
        },
        route("POST", "/appointments/(\\d+)/arrived") { c ->
            val a = appt(c)
            if (a.status != "booked") throw ApiError(409, "Esa cita no está esperando tu llegada.")
            arrive(a, c.now)
            ok()
        },
        route("POST", "/appointments/(\\d+)/location") { c ->
            val a = appt(c)
            if (a.status == "booked" && shop.near(c.b.optDouble("lat"), c.b.optDouble("lng"))) arrive(a, c.now)
            JSONObject().put("arrived", a.status != "booked")
        },
        route("POST", "/appointments/(\\d+)/picked_up") { c ->
            val a = appt(c)
            if (a.status != "done") throw ApiError(409, "Tu vehículo aún no está listo.")
            a.status = "picked_up"
            ok()
        },
        route("GET", "/me/history") { c ->
            JSONObject().put("washes", JSONArray(appts.filter { it.owner == c.me && it.status == "picked_up" }.sortedByDescending { it.start }.map { a ->
                JSONObject().put("service", a.svc.name).put("cuando", cuando(a)).put("license_plate", a.car.plate).put("status", a.status)
            }))
        },
        route("GET", "/me/subscriptions") { subscriptions(it) },
        route("POST", "/customer/support/chat") { c ->
            val reply = shop.answer(c.b.optString("message"))
            JSONObject().put("reply", reply ?: shop.fallback).put("escalated", reply == null || c.b.optString("intent") == "falla")
        },
    )

    private fun handle(ex: HttpExchange) {
        var status = 200
        val out = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this) { dispatch(ex.requestMethod, ex.requestURI.path, query(ex.requestURI.rawQuery), text, ex.requestHeaders.getFirst("Authorization")) }
        } catch (e: ApiError) {
            status = e.status; JSONObject().put("error", e.message)
        } catch (e: Exception) {
            status = 500; JSONObject().put("error", "Error interno: $e")
        }
        val bytes = out.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(method: String, rawPath: String, q: Map<String, String>, text: String, authz: String?): JSONObject {
        val path = rawPath.trimEnd('/')
        for (r in routes) {
            val m = r.path.matchEntire(path) ?: continue
            if (r.method != method) continue
            val acc = authz?.let { tokens[it.removePrefix("Bearer").trim()] }
            if (!r.open && acc == null) throw ApiError(401, "Tu sesión expiró. Vuelve a iniciar sesión.")
            val b = if (method != "POST" || text.isBlank()) JSONObject()
                else try { JSONObject(text) } catch (e: JSONException) { throw ApiError(400, "El cuerpo no es un JSON válido.") }
            val now = clock.instant().truncatedTo(ChronoUnit.SECONDS)
            // A wash is done once its service's minutes have passed since arrival.
            appts.filter { it.status == "in_yard" && !it.readyAt!!.isAfter(now) }.forEach { it.status = "done" }
            return r.run(Call(acc, m.groupValues.drop(1), q, b, now))
        }
        throw ApiError(404, "No existe esa ruta.")
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
    }

    private fun ok() = JSONObject().put("ok", true)

    // ---- accounts ----

    private fun find(email: String) = accounts.firstOrNull { it.email == email.trim().lowercase() }

    private fun newAccount(email: String, password: String?, name: String) = Account(accounts.size + 1, email, password, name).also { accounts += it }

    private fun session(acc: Account): JSONObject {
        val token = ByteArray(24).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = acc
        return JSONObject().put("token", token).put("me", acc.json())
    }

    private fun register(b: JSONObject): JSONObject {
        val email = b.optString("email").trim().lowercase()
        val password = b.optString("password")
        if (email.isEmpty() || password.isBlank()) throw ApiError(400, "Escribe tu correo y tu contraseña.")
        if (password.length < 8) throw ApiError(400, "La contraseña debe tener al menos 8 caracteres.")
        if (find(email) != null) throw ApiError(400, "Ya existe una cuenta con ese correo.")
        return session(newAccount(email, password, b.optString("name").trim()))
    }

    /** The id_token is a JWT: its payload (base64url JSON) names the account. */
    private fun google(b: JSONObject): JSONObject {
        val payload = try {
            JSONObject(String(Base64.getUrlDecoder().decode(b.optString("id_token").split('.')[1]), Charsets.UTF_8))
        } catch (e: Exception) { null }
        val email = payload?.optString("email")?.trim()?.lowercase().orEmpty()
        if (email.isEmpty()) throw ApiError(400, "No pudimos leer tu cuenta de Google.")
        return session(find(email) ?: newAccount(email, null, payload!!.optString("name").trim()))
    }

    private fun sendCode(c: Call): JSONObject {
        val phone = c.b.optString("phone").trim()
        if (phone.count { it.isDigit() } < 7) throw ApiError(400, "Escribe un número de teléfono válido.")
        val code = "%06d".format(rnd.nextInt(1_000_000))
        codes[c.me.id to phone] = code
        val o = JSONObject().put("sent", true)
        if (shop.qa) o.put("dev_code", code)
        return o
    }

    // ---- vehicles ----

    private fun carsOf(acc: Account) = cars.filter { it.owner == acc }

    private fun car(acc: Account, id: Int) = cars.firstOrNull { it.id == id && it.owner == acc }

    private fun addCar(c: Call): JSONObject {
        val plate = c.b.optString("license_plate").trim().uppercase()
        if (plate.isEmpty()) throw ApiError(400, "Escribe la placa del vehículo.")
        val usage = c.b.optString("usage_type").trim().ifEmpty { "particular" }
        if (usage != "particular" && usage != "taxi") throw ApiError(400, "El uso debe ser particular o taxi.")
        val car = Car(++carSeq, c.me, plate, c.b.optString("brand").trim(), c.b.optString("model").trim(), usage)
        cars += car
        return JSONObject().put("vehicle", car.json())
    }

    private fun myCar(c: Call, id: Int) = car(c.me, id) ?: throw ApiError(400, "Ese vehículo no está en tu cuenta.")

    private fun svc(id: Int) = (if (id == 0) shop.services.firstOrNull() else shop.services.firstOrNull { it.id == id })
        ?: throw ApiError(400, "Ese servicio no existe.")

    // ---- appointments ----

    private fun active(acc: Account) = appts.filter { it.owner == acc && it.active }.sortedBy { it.start }

    private fun appt(c: Call) = appts.firstOrNull { it.id == c.id && it.owner == c.me } ?: throw ApiError(404, "Cita no encontrada.")

    private fun cuando(a: Appt) = shop.label(a.start, a.end)

    private fun name(a: Appt) = "${a.svc.name} · ${cuando(a)}"

    private fun cupos(w: Window) = shop.windowCapacity - appts.count { !it.bookedNow && it.active && it.start == w.start }

    /** Why a walk-in can't be taken now ("" when it can); [freed] are appointments about to be replaced. */
    private fun walkinReason(now: Instant, freed: List<Appt> = emptyList()) = when {
        !shop.isOpen(now) -> "Estamos cerrados ahora."
        appts.count { it.bookedNow && it.active && it !in freed } >= shop.walkinCapacity -> "Sin cupo ahora, vuelve en un rato."
        else -> ""
    }

    /** Check-in: into the yard, on the lowest free lane (or the one that frees first). */
    private fun arrive(a: Appt, now: Instant) {
        val busy = appts.filter { it.status == "in_yard" }
        a.channel = (1..shop.lanes).firstOrNull { l -> busy.none { it.channel == l } } ?: busy.minByOrNull { it.readyAt!! }?.channel ?: 1
        a.status = "in_yard"
        a.arrivedAt = now
    }

    private fun newAppt(c: Call, car: Car, svc: Svc, start: Instant, end: Instant, bookedNow: Boolean) =
        Appt(appts.size + 1, c.me, car, svc, start, end, bookedNow).also { appts += it }

    private fun availability(c: Call): JSONObject {
        myCar(c, c.q["vehicle_id"]?.toIntOrNull() ?: -1)
        svc(c.q["service_id"]?.toIntOrNull() ?: -1)
        val days = (c.q["days"]?.toIntOrNull() ?: 7).coerceIn(1, 60)
        val today = shop.today(c.now)
        val windows = (0 until days).flatMap { shop.windowsOn(today.plusDays(it.toLong())) }.filter { it.start.isAfter(c.now) }
        return JSONObject().put("windows", JSONArray(windows.filter { cupos(it) > 0 }.map {
            JSONObject().put("cuando", shop.label(it.start, it.end)).put("cupos", cupos(it)).put("inicio_utc", it.start.toString())
        }))
    }

    private fun book(c: Call): JSONObject {
        val car = myCar(c, c.b.optInt("vehicle_id"))
        val svc = svc(c.b.optInt("service_id"))
        val start = try { Instant.parse(c.b.optString("start_utc")) } catch (e: Exception) { throw ApiError(400, "Horario inválido.") }
        if (appts.any { it.car == car && it.active }) throw ApiError(409, "Ese vehículo ya tiene una cita activa.")
        val w = shop.windowsOn(start.atZone(shop.zone).toLocalDate()).firstOrNull { it.start == start && it.start.isAfter(c.now) }
            ?: throw ApiError(409, "Ese horario ya no está disponible.")
        if (cupos(w) <= 0) throw ApiError(409, "Ese horario ya no tiene cupos.")
        val a = newAppt(c, car, svc, w.start, w.end, false)
        return JSONObject().put("appointment_id", a.id).put("appointment_name", name(a))
    }

    private fun bookNow(c: Call): JSONObject {
        val car = myCar(c, c.b.optInt("vehicle_id"))
        val svc = svc(c.b.optInt("service_id"))
        val pending = appts.filter { it.owner == c.me && it.status == "booked" }
        walkinReason(c.now, pending).let { if (it.isNotEmpty()) throw ApiError(409, it) }
        if (pending.isNotEmpty() && !c.b.optBoolean("replace")) throw ApiError(409, "Ya tienes una cita agendada.")
        if (appts.any { it.car == car && it.active && it !in pending }) throw ApiError(409, "Ese vehículo ya tiene una cita activa.")
        pending.forEach { it.status = "cancelled" }
        val a = newAppt(c, car, svc, c.now, c.now.plusSeconds(svc.durationMin * 60L), true)
        val arrived = c.b.has("lat") && c.b.has("lng") && shop.near(c.b.optDouble("lat"), c.b.optDouble("lng"))
        if (arrived) arrive(a, c.now)
        return JSONObject().put("appointment_id", a.id).put("appointment_name", name(a)).put("arrived", arrived)
    }

    // ---- home and subscriptions ----

    private fun home(c: Call): JSONObject {
        val mine = carsOf(c.me)
        val sel = mine.firstOrNull { it.id == c.q["vehicle_id"]?.toIntOrNull() } ?: mine.firstOrNull()
        val reason = walkinReason(c.now)
        val o = JSONObject().put("me", c.me.json()).put("default_vehicle", sel?.json() ?: JSONObject.NULL)
            .put("vehicles", JSONArray(mine.map { it.json() })).put("selected_vehicle_id", sel?.id ?: 0)
            .put("default_service", shop.services.firstOrNull()?.json() ?: JSONObject.NULL)
            .put("walkin_available", reason.isEmpty()).put("walkin_reason", reason)
        subs.firstOrNull { it.owner == c.me && it.plate == sel?.plate }?.let { o.put("subscription", JSONObject().put("washes_left_week", washesLeft(it, c.now))) }
        active(c.me).firstOrNull()?.let { a ->
            val n = JSONObject().put("id", a.id).put("service", a.svc.name).put("cuando", cuando(a)).put("start_local", shop.localText(a.start))
                .put("start", a.start.toString()).put("booked_now", a.bookedNow).put("status", a.status)
            if (a.channel > 0) n.put("channel", a.channel)
            o.put("next_appointment", n)
        }
        return o
    }

    /** The plan's washes a week minus the vehicle's picked-up washes this shop-local week (Mon-Sun). */
    private fun washesLeft(s: Sub, now: Instant): Int {
        val monday = shop.today(now).with(DayOfWeek.MONDAY)
        val used = appts.count { a ->
            val day = a.start.atZone(shop.zone).toLocalDate()
            a.owner == s.owner && a.car.plate == s.plate && a.status == "picked_up" && !day.isBefore(monday) && day.isBefore(monday.plusDays(7))
        }
        return maxOf(0, (shop.plan(s.planId)?.optInt("washes_per_week") ?: 0) - used)
    }

    private fun subscriptions(c: Call): JSONObject {
        val list = subs.filter { it.owner == c.me }.map { s ->
            val car = carsOf(c.me).firstOrNull { it.plate == s.plate }
            JSONObject().put("id", s.id).put("plan", shop.plan(s.planId)?.optString("name").orEmpty()).put("license_plate", s.plate)
                .put("vehicle", car?.let { "${it.brand} ${it.model}".trim() }.orEmpty()).put("afiliacion", s.afiliacion).put("vence", s.vence)
                .put("washes_left_week", washesLeft(s, c.now)).put("pending", s.pending)
        }
        return JSONObject().put("subscriptions", JSONArray(list)).put("plans", shop.plans).put("pay", shop.pay)
    }
}
