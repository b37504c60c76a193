/*
 * Stand-in for the SuperSooq REST backend, which can't be had here: a small HTTP server on a
 * loopback port, its state in memory, seeded from stub-seed.json (stubs/backend/data). It serves
 * the endpoints that the app calls, with the JSON shapes of the app's models, and computes every
 * reply from its state and the request. Refusals of the app's own rules answer 200 with
 * success=false and a message, as the app's BaseResponse envelope expects; a missing or retired
 * token answers 401, an unknown ad 404, a search under 2 characters 400.
 */
package com.jalnora.supersooq.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.Executors

class StubBackend private constructor(private val server: HttpServer) {
    private val gson = Gson()
    private val seed = JsonParser.parseString(
        javaClass.getResourceAsStream("/stub-seed.json")!!.reader().readText()
    ).asJsonObject
    private val settings = seed.getAsJsonObject("settings")
    private val users = seed.getAsJsonArray("users").map { it.asJsonObject }.toMutableList()
    private val ads = seed.getAsJsonArray("ads").map { it.asJsonObject }.toMutableList()
    private val transactions = seed.getAsJsonArray("transactions").map { it.asJsonObject }.toMutableList()
    private val files = mutableMapOf<String, ByteArray>()
    private val tokens = mutableMapOf<Int, String>()
    private var nextId = 1000

    /** What the app sent that is only stored: devices by id, and reports. */
    val devices = mutableMapOf<String, JsonObject>()
    val reports = mutableListOf<JsonObject>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    init {
        for (name in seed.getAsJsonArray("images").map { it.asString }) {
            files[name] = javaClass.getResourceAsStream("/images/$name")!!.readBytes()
        }
        // Seeded images name their path on this server, whose port is known only now.
        for (image in ads.flatMap { it.getAsJsonArray("images") }.map { it.asJsonObject }) {
            for (key in listOf("original_url", "thumbnail_url")) image.addProperty(key, baseUrl + image.text(key))
        }
        server.createContext("/") { exchange ->
            val reply = try {
                synchronized(this) { route(exchange) }
            } catch (e: Exception) {
                Reply(500, fail(e.toString()))
            }
            val bytes = reply.bytes ?: gson.toJson(reply.body).toByteArray()
            exchange.responseHeaders.add("Content-Type", reply.type)
            exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    fun stop() = server.stop(0)

    fun users(): List<JsonObject> = users
    fun user(id: Int): JsonObject? = users.firstOrNull { it["id"].asInt == id }
    fun adsOf(userId: Int): List<JsonObject> = ads.filter { it["user_id"].asInt == userId }
    fun ad(id: Int): JsonObject? = ads.firstOrNull { it["id"].asInt == id }
    fun featuredTitles(): List<String> = ads.filter { it.isPublished() && it["is_featured"].asBoolean }.map { it.text("title") }

    private class Reply(val code: Int, val body: JsonElement?, val bytes: ByteArray? = null, val type: String = "application/json")

    private fun ok(data: JsonElement?, message: String? = null) = JsonObject().apply {
        addProperty("success", true); add("data", data); addProperty("message", message)
    }

    private fun fail(message: String) = JsonObject().apply {
        addProperty("success", false); addProperty("message", message)
    }

    private fun adsOf(list: List<JsonObject>) = JsonObject().apply { add("ads", JsonArray().apply { list.forEach { add(it) } }) }

    private fun route(ex: HttpExchange): Reply {
        val method = ex.requestMethod
        val path = ex.requestURI.path.trimEnd('/')
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = ex.requestBody.readBytes()
        val seg = path.removePrefix("/api/v1/").split("/")
        val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { token -> tokens.entries.firstOrNull { it.value == token }?.key }
        fun json() = JsonParser.parseString(String(body)).asJsonObject
        fun needUser(id: Int? = null, then: (Int) -> Reply): Reply = when {
            caller == null -> Reply(401, fail("Unauthorized"))
            id != null && id != caller -> Reply(403, fail("Forbidden"))
            else -> then(caller)
        }
        if (method == "GET" && (path.startsWith("/uploads/") || path.startsWith("/images/"))) {
            val bytes = files[path.substringAfterLast("/")] ?: return Reply(404, fail("Not found"))
            return Reply(200, null, bytes, if (path.endsWith(".png")) "image/png" else "image/jpeg")
        }
        return when {
            method == "GET" && path == "/api/v1/settings" -> Reply(200, ok(settings))
            method == "POST" && path == "/api/v1/devices/sync" -> Reply(200, ok(syncDevice(json())))
            method == "POST" && path == "/api/v1/devices/link" -> needUser { userId ->
                val device = devices[json()["device_id"].asString] ?: return@needUser Reply(200, fail("Unknown device"))
                device.addProperty("user_id", userId)
                Reply(200, ok(device))
            }
            method == "DELETE" && seg[0] == "devices" && seg.size == 2 -> {
                val device = devices[seg[1]] ?: return Reply(404, fail("Unknown device"))
                device.add("user_id", null)
                Reply(200, ok(device))
            }
            method == "GET" && path == "/api/v1/ads/featured" ->
                Reply(200, ok(adsOf(ads.filter { it.isPublished() && it["is_featured"]?.asBoolean == true })))
            method == "GET" && path == "/api/v1/ads/search" -> {
                val text = query["search"].orEmpty().trim()
                if (text.length < 2) return Reply(400, fail("Search query must be at least 2 characters"))
                val found = published(query["category_id"]).filter {
                    it.text("title").contains(text, true) || it.text("description").contains(text, true)
                }
                Reply(200, ok(adsOf(page(found, query["page"], query["limit"]))))
            }
            method == "GET" && path == "/api/v1/ads" ->
                Reply(200, ok(adsOf(page(published(query["category_id"]), query["page"], query["limit"]))))
            method == "GET" && seg[0] == "ads" && seg.size == 2 -> {
                val ad = seg[1].toIntOrNull()?.let { ad(it) } ?: return Reply(404, fail("Ad not found"))
                Reply(200, ok(ad))
            }
            method == "POST" && path == "/api/v1/reports" -> {
                val report = json()
                if (ad(report["ad_id"].asInt) == null) return Reply(404, fail("Ad not found"))
                report.addProperty("report_id", ++nextId)
                reports.add(report)
                Reply(200, ok(JsonObject().apply { addProperty("report_id", nextId) }, "Report received"))
            }
            method == "POST" && path == "/api/v1/users/register" -> Reply(200, register(json()))
            method == "POST" && path == "/api/v1/users/login" -> Reply(200, login(json()))
            method == "GET" && seg[0] == "users" && seg[1] == "ads" -> needUser(seg[2].toInt()) { userId ->
                val own = ads.filter { it["user_id"].asInt == userId && (query["status"] == null || it.text("status") == query["status"]) }
                    .sortedByDescending { it["id"].asInt }
                Reply(200, ok(adsOf(page(own, query["page"], query["per_page"]))))
            }
            method == "GET" && seg[0] == "wallet" && seg[1] == "balance" -> needUser(seg[2].toInt()) { userId ->
                Reply(200, ok(JsonObject().apply { add("balance", user(userId)!!["balance"]) }))
            }
            method == "GET" && seg[0] == "wallet" && seg[1] == "history" -> needUser(seg[2].toInt()) { userId ->
                val own = transactions.filter { it["user_id"].asInt == userId }.sortedByDescending { it["id"].asInt }
                Reply(200, ok(JsonObject().apply { add("transactions", gson.toJsonTree(page(own, query["page"], query["per_page"]))) }))
            }
            method == "POST" && path == "/api/v1/ads/create" -> needUser { userId -> Reply(200, createAd(userId, json())) }
            method == "POST" && path == "/api/v1/ads/upload" -> needUser {
                Reply(200, upload(body, ex.requestHeaders.getFirst("Content-Type").orEmpty()))
            }
            method == "PUT" && seg[0] == "ads" && seg.getOrNull(2) == "edit" -> needUser { userId ->
                val ad = ad(seg[1].toInt()) ?: return@needUser Reply(404, fail("Ad not found"))
                if (ad["user_id"].asInt != userId) return@needUser Reply(200, fail("You can only edit your own ads"))
                for ((key, value) in json().entrySet()) if (key != "user_id" && key != "id") ad.add(key, value)
                ad.addProperty("edit_count", (ad["edit_count"]?.asInt ?: 0) + 1)
                Reply(200, ok(ad, "Ad updated"))
            }
            method == "PUT" && seg[0] == "ads" && seg.getOrNull(2) == "sold" -> needUser { userId ->
                val ad = ad(seg[1].toInt()) ?: return@needUser Reply(404, fail("Ad not found"))
                if (ad["user_id"].asInt != userId) return@needUser Reply(200, fail("You can only mark your own ads sold"))
                // A sold ad leaves the listings and stays with its owner, archived.
                ad.addProperty("status", "archived")
                Reply(200, ok(ad, "Ad marked sold"))
            }
            method == "DELETE" && seg[0] == "ads" && seg.size == 2 -> needUser { userId ->
                val ad = ad(seg[1].toInt()) ?: return@needUser Reply(404, fail("Ad not found"))
                if (ad["user_id"].asInt != userId) return@needUser Reply(200, fail("You can only delete your own ads"))
                ads.remove(ad)
                Reply(200, ok(JsonObject().apply { addProperty("deleted_id", ad["id"].asInt) }, "Ad deleted"))
            }
            else -> Reply(404, fail("No such endpoint: $method $path"))
        }
    }

    private fun JsonObject.text(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    private fun JsonObject.isPublished() = text("status") == "published"

    private fun published(categoryId: String?) =
        ads.filter { it.isPublished() && (categoryId == null || it["category_id"].asString == categoryId) }
            .sortedByDescending { it["id"].asInt }

    private fun <T> page(list: List<T>, page: String?, limit: String?): List<T> {
        val size = limit?.toIntOrNull() ?: 20
        return list.drop(((page?.toIntOrNull() ?: 1) - 1) * size).take(size)
    }

    private fun syncDevice(request: JsonObject): JsonObject {
        // devices/sync is posted by device (device_id, fcm_token, platform) and by user (user_id,
        // token), which ties the device holding that token to the user.
        val deviceId = request["device_id"]?.asString
        if (deviceId != null) {
            val device = devices.getOrPut(deviceId) { JsonObject().apply { addProperty("device_id", deviceId) } }
            device.add("fcm_token", request["fcm_token"])
            device.add("platform", request["platform"])
            return device
        }
        val device = devices.values.firstOrNull { it.text("fcm_token") == request.text("token") }
            ?: JsonObject().also { devices["token:" + request.text("token")] = it; it.add("fcm_token", request["token"]) }
        device.add("user_id", request["user_id"])
        return device
    }

    private fun register(request: JsonObject): JsonObject {
        val mobile = request.text("mobile_number")
        if (mobile.isBlank() || request.text("full_name").isBlank() || request.text("password").length < 6) {
            return fail("Full name, mobile number and a password of 6 characters or more are required")
        }
        if (users.any { it.text("mobile_number") == mobile }) return fail("This mobile number is already registered")
        val user = JsonObject().apply {
            addProperty("id", ++nextId)
            for (key in listOf("full_name", "mobile_number", "whatsapp_number", "password")) add(key, request[key])
            addProperty("status", "pending")
            addProperty("balance", 0.0)
        }
        users.add(user)
        return ok(JsonObject().apply { add("user", publicUser(user)) }, "Registration received")
    }

    private fun login(request: JsonObject): JsonObject {
        val user = users.firstOrNull { it.text("mobile_number") == request.text("mobile_number") }
        if (user == null || user.text("password") != request.text("password")) {
            return fail("Wrong mobile number or password")
        }
        // A new login retires the user's previous token, so another client's next call gets 401.
        val token = UUID.randomUUID().toString()
        tokens[user["id"].asInt] = token
        return ok(JsonObject().apply {
            add("user", publicUser(user)); addProperty("token", token); addProperty("message", "Welcome")
        })
    }

    private fun publicUser(user: JsonObject): JsonObject {
        val id = user["id"].asInt
        val own = ads.filter { it["user_id"].asInt == id }
        return user.deepCopy().apply {
            remove("password"); remove("balance")
            addProperty("ads_count", own.size)
            addProperty("active_ads_count", own.count { it.isPublished() })
            addProperty("archived_ads_count", own.count { it.text("status") == "archived" })
        }
    }

    private fun createAd(userId: Int, request: JsonObject): JsonObject {
        val adType = request.text("ad_type").ifBlank { "regular" }
        val price = settings.text("${adType}_ad_price").toDoubleOrNull() ?: return fail("Unknown ad type: $adType")
        val user = user(userId)!!
        val balance = user["balance"].asDouble
        if (balance < price) return fail("Insufficient wallet balance: the $adType ad costs $price, the balance is $balance")
        user.addProperty("balance", balance - price)
        val adId = ++nextId
        transactions.add(JsonObject().apply {
            addProperty("id", ++nextId); addProperty("user_id", userId); addProperty("type", "debit")
            addProperty("amount", price); addProperty("description", "Ad #$adId ($adType)")
            addProperty("created_at", LocalDateTime.now().withNano(0).toString())
        })
        val images = JsonArray()
        request.getAsJsonArray("images")?.forEachIndexed { i, image ->
            images.add(image.asJsonObject.deepCopy().apply { addProperty("id", ++nextId); addProperty("sort_order", i) })
        }
        ads.add(request.deepCopy().apply {
            addProperty("id", adId); addProperty("user_id", userId); addProperty("status", "pending_review")
            addProperty("has_payment", true); addProperty("is_featured", adType == "premium"); addProperty("edit_count", 0)
            addProperty("created_at", LocalDateTime.now().withNano(0).toString()); add("images", images)
        })
        return ok(JsonObject().apply {
            addProperty("ad_id", adId); addProperty("message", "Ad received for review"); addProperty("status", "pending_review")
        })
    }

    private fun upload(body: ByteArray, contentType: String): JsonObject {
        val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray()
        val images = JsonArray()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            val next = indexOf(body, boundary, start + boundary.size)
            if (headersEnd < 0 || next < 0) break
            val bytes = body.copyOfRange(headersEnd + 4, next - 2)
            if (bytes.isEmpty()) return fail("Empty image")
            val name = "${UUID.randomUUID()}.jpg"
            files[name] = bytes
            images.add(JsonObject().apply {
                addProperty("original_url", "$baseUrl/uploads/$name"); addProperty("thumbnail_url", "$baseUrl/uploads/$name")
            })
            start = next
        }
        if (images.size() == 0) return fail("No image received")
        return ok(JsonObject().apply { add("images", images) })
    }

    private fun indexOf(data: ByteArray, part: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - part.size) {
            for (j in part.indices) if (data[i + j] != part[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        /** Starts a backend with the seed data on a loopback port, by default a free one. */
        fun start(port: Int = 0): StubBackend =
            StubBackend(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0))
    }
}
