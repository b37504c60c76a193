/*
 * Collects the app's fixed values as compile-time constants grouped in nested objects: backend and
 * image host addresses, API paths, app and UI settings, ad pricing and limits, cache keys, the
 * string codes used for ad, category and user states, and user-facing message texts. Each nested
 * object is only a namespace, with no state and no behaviour. Every const val is inlined into the
 * code that uses it, so a changed value takes effect only once that code is recompiled.
 */
package com.jalnora.supersooq

/**
 * App-wide constants for SuperSooq
 */
object Constants {

    // ==================== API CONFIGURATION ====================
    const val API_VERSION = "v1"
    /**
     * Has no trailing slash, while every path in Endpoints starts with one, so BASE_URL +
     * Endpoints.INIT gives a single slash before "api/v1/init".
     */
    const val BASE_URL = "https://super-sooq-backend.example"
    /**
     * Unlike BASE_URL, this ends with a slash, so a key joined onto it should not start with one.
     */
    const val R2_BUCKET_URL = "https://super-sooq-images.example/"

    /**
     * Each path is a string template over API_VERSION, which is allowed because it is also const;
     * changing API_VERSION to "v2" moves every path, for example LOGIN to "/api/v2/users/login".
     */
    object Endpoints {
        const val INIT = "/api/$API_VERSION/init"
        const val REGISTER = "/api/$API_VERSION/users/register"
        const val LOGIN = "/api/$API_VERSION/users/login"
        const val PROFILE = "/api/$API_VERSION/users/profile"
        /**
         * Holds the same string as PROFILE, so code that compares paths cannot tell the two apart.
         */
        const val UPDATE_PROFILE = "/api/$API_VERSION/users/profile"

        const val ADS_BROWSE = "/api/$API_VERSION/ads"
        const val ADS_SEARCH = "/api/$API_VERSION/ads/search"
        /**
         * Holds the same string as ADS_BROWSE.
         */
        const val ADS_DETAILS = "/api/$API_VERSION/ads"
        const val ADS_FEATURED = "/api/$API_VERSION/ads/featured"
        const val ADS_RECOMMENDED = "/api/$API_VERSION/ads/recommended"
        const val ADS_CREATE = "/api/$API_VERSION/ads/create"
        const val ADS_UPLOAD = "/api/$API_VERSION/ads/upload"
        const val ADS_REPORT = "/api/$API_VERSION/ads/report"

        const val USER_ADS = "/api/$API_VERSION/users/ads"
        const val USER_ARCHIVE = "/api/$API_VERSION/users/ads/archive"
        const val WALLET_BALANCE = "/api/$API_VERSION/wallet/balance"
        const val WALLET_HISTORY = "/api/$API_VERSION/wallet/history"

        const val CATEGORIES = "/api/$API_VERSION/categories"
        const val SETTINGS = "/api/$API_VERSION/settings"
        const val NOTIFICATIONS = "/api/$API_VERSION/notifications"
        const val UPDATE_TOKEN = "/api/$API_VERSION/devices/sync"
    }

    // ==================== FIREBASE CONFIGURATION ====================
    object Firebase {
        const val PROJECT_ID = "YOUR_FIREBASE_PROJECT_ID"
        const val APP_ID = "YOUR_FIREBASE_APP_ID"
        const val SENDER_ID = "YOUR_FIREBASE_SENDER_ID"
    }

    // ==================== WHATSAPP ====================
    object WhatsApp {
        /**
         * Package name of the WhatsApp app.
         */
        const val PACKAGE = "com.whatsapp"
        /**
         * Play Store page for that same package.
         */
        const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.whatsapp"
    }

    // ==================== APP CONFIGURATION ====================
    object App {
        const val PACKAGE_NAME = "com.jalnora.supersooq"
        const val VERSION_CODE = 1
        const val VERSION_NAME = "1.0"
        const val MIN_SDK = 24
        const val TARGET_SDK = 35
    }

    // ==================== UI CONSTANTS ====================
    object UI {
        /**
         * Long literals, so these can be passed where a Long is expected without conversion.
         */
        const val SPLASH_DELAY = 2000L
        const val DEBOUNCE_DELAY = 500L
        const val ANIMATION_DURATION = 300L
        const val GRID_SPAN_COUNT = 2
        const val SHIMMER_EFFECT_REPEAT_COUNT = 3
    }

    // ==================== ADS ====================
    object Ad {
        /**
         * With a page size of 20, loading 45 items takes three requests returning 20, 20 and 5.
         */
        const val PAGINATION_LIMIT = 20
        /**
         * Doubles paired with AdType, so a premium ad costs three times a regular one.
         */
        const val REGULAR_PRICE = 1.0
        const val PREMIUM_PRICE = 3.0
    }

    // ==================== IMAGE UPLOAD ====================
    object ImageUpload {
        /**
         * A byte count must be scaled before it is compared with this; at 1024 bytes per kilobyte,
         * 10 MB is 10,485,760 bytes.
         */
        const val MAX_IMAGE_SIZE_MB = 10
        const val MAX_IMAGES_PER_AD = 5
        /**
         * An array cannot be const, so this is a plain val, set when ImageUpload is first accessed
         * and not inlined into callers.
         */
        val SUPPORTED_IMAGE_TYPES = arrayOf("image/jpeg", "image/png", "image/webp")
    }

    // ==================== CACHE KEYS ====================
    object Cache {
        /**
         * Used as storage keys, so renaming one leaves data saved under the old key unreachable.
         */
        const val USER_TOKEN = "user_token"
        const val USER_DATA = "user_data"
        const val CATEGORIES = "categories"
        const val SETTINGS = "settings"
    }

    // ==================== AD STATUS & TYPES ====================
    object AdStatus {
        /**
         * Plain strings rather than an enum, so a status is matched by exact, case-sensitive
         * string equality.
         */
        const val DRAFT = "draft"
        const val PUBLISHED = "published"
        const val PENDING_REVIEW = "pending_review"
        const val REJECTED = "rejected"
        const val ARCHIVED = "archived"
        const val EXPIRED = "expired"
    }

    object AdType {
        const val REGULAR = "regular"
        const val PREMIUM = "premium"
    }

    object AdPurpose {
        const val RENT = "rent"
        const val SALE = "sale"
        const val BUY = "buy"
    }

    // ==================== HTTP HEADERS ====================
    const val HEADER_AUTHORIZATION = "Authorization"
    /**
     * Holds the header name and value in one "Name: value" string, while HEADER_AUTHORIZATION
     * holds only the name.
     */
    const val HEADER_CONTENT_TYPE = "Content-Type: application/json"

    object CategoryType {
        const val VEHICLE = "vehicle"
        const val REAL_ESTATE = "real_estate"
    }

    object UserStatus {
        const val ACTIVE = "active"
        const val SUSPENDED = "suspended"
        const val PENDING = "pending"
    }

    // ==================== ERROR MESSAGES ====================
    object ErrorMessages {
        const val NO_INTERNET = "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a"
        const val SERVER_ERROR = "\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0627\u0644\u062e\u0627\u062f\u0645"
        const val NETWORK_TIMEOUT = "\u0627\u0646\u062a\u0647\u062a \u0645\u0647\u0644\u0629 \u0627\u0644\u0627\u062a\u0635\u0627\u0644"
        const val UNAUTHORIZED = "\u063a\u064a\u0631 \u0645\u0635\u0631\u062d \u0628\u0627\u0644\u0648\u0635\u0648\u0644"
        const val NOT_FOUND = "\u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f\u0629"
        const val INVALID_RESPONSE = "\u0627\u0633\u062a\u062c\u0627\u0628\u0629 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d\u0629"
    }

    // ==================== VALIDATION MESSAGES ====================
    object ValidationMessages {
        const val REQUIRED_FIELD = "\u0647\u0630\u0627 \u0627\u0644\u062d\u0642\u0644 \u0645\u0637\u0644\u0648\u0628"
        const val INVALID_EMAIL = "\u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a \u063a\u064a\u0631 \u0635\u0627\u0644\u062d"
        const val INVALID_PHONE = "\u0631\u0642\u0645 \u0627\u0644\u0647\u0627\u062a\u0641 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d"
        const val PASSWORD_TOO_SHORT = "\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u0642\u0635\u064a\u0631\u0629 \u062c\u062f\u0627\u064b"
        const val INVALID_IMAGE_FORMAT = "\u0635\u064a\u063a\u0629 \u0627\u0644\u0635\u0648\u0631\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629"
        const val IMAGE_TOO_LARGE = "\u062d\u062c\u0645 \u0627\u0644\u0635\u0648\u0631\u0629 \u0643\u0628\u064a\u0631 \u062c\u062f\u0627\u064b"
        const val PRICE_INVALID = "\u0627\u0644\u0633\u0639\u0631 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d"
    }

    // ==================== SUCCESS MESSAGES ====================
    object SuccessMessages {
        const val REGISTERED = "\u062a\u0645 \u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0628\u0646\u062c\u0627\u062d"
        const val PROFILE_UPDATED = "\u062a\u0645 \u062a\u062d\u062f\u064a\u062b \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a \u0628\u0646\u062c\u0627\u062d"
        const val AD_CREATED = "\u062a\u0645 \u0625\u0646\u0634\u0627\u0621 \u0627\u0644\u0625\u0639\u0644\u0627\u0646 \u0628\u0646\u062c\u0627\u062d"
        const val AD_PUBLISHED = "\u062a\u0645 \u0646\u0634\u0631 \u0627\u0644\u0625\u0639\u0644\u0627\u0646 \u0628\u0646\u062c\u0627\u062d"
        const val IMAGE_UPLOADED = "\u062a\u0645 \u0631\u0641\u0639 \u0627\u0644\u0635\u0648\u0631\u0629 \u0628\u0646\u062c\u0627\u062d"
    }

}
