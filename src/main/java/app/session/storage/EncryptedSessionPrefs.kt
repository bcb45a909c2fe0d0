/*
 * Keeps session values such as customer identity, onboarding and account-switching flags in
 * encrypted shared preferences. Construction checks the AES-256-GCM master key spec, creates the
 * Android Keystore key under its alias if it is absent, then opens the encrypted preferences file
 * with that key. Getters read with false or null defaults, and setters write through putValue,
 * which commits with apply().
 */
package app.session.storage

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.security.KeyStore
import java.util.Arrays
import javax.crypto.KeyGenerator

class EncryptedSessionPrefs(context: Context) : PrefsStore {

    private val masterKeyAlias: String
    private val prefs: SharedPreferences
    private val appContext: Context
    private val keySpec: KeyGenParameterSpec

    init {
        appContext = context
        val spec = MasterKeys.AES256_GCM_SPEC
        // Each require throws IllegalArgumentException on the first mismatch, so construction
        // fails before any key is created or any file is opened.
        require(spec.keySize == 256) {
            "invalid key size, want 256 bits got ${spec.keySize} bits"
        }
        require(spec.blockModes.contentEquals(arrayOf(KeyProperties.BLOCK_MODE_GCM))) {
            "invalid block mode, want GCM got ${Arrays.toString(spec.blockModes)}"
        }
        require(spec.purposes == KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT) {
            "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ${spec.purposes}"
        }
        require(spec.encryptionPaddings.contentEquals(arrayOf(KeyProperties.ENCRYPTION_PADDING_NONE))) {
            "invalid padding mode, want NoPadding got ${Arrays.toString(spec.encryptionPaddings)}"
        }
        // Rejects a spec that demands user authentication with a validity under one second,
        // meaning authentication on every single key use.
        require(!(spec.isUserAuthenticationRequired && spec.userAuthenticationValidityDurationSeconds < 1)) {
            "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)"
        }
        keySpec = spec
        val alias = keySpec.keystoreAlias

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android keystore takes no stream or password, but it must be loaded before
        // containsAlias can be queried.
        keyStore.load(null)
        // A key is generated only when the alias is missing, so later instances reuse the same key
        // and can still decrypt data written earlier.
        if (!keyStore.containsAlias(alias)) {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(keySpec)
            keyGenerator.generateKey()
        }
        masterKeyAlias = keySpec.keystoreAlias
        // Key names are encrypted deterministically with AES256-SIV, so a given name always maps
        // to the same stored entry for lookup; values use AES256-GCM.
        prefs = EncryptedSharedPreferences.create(
            PREF_FILENAME,
            masterKeyAlias,
            appContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override fun setCustomerUuid(uuid: String) {
        putValue(uuid, "customer_uuid")
    }

    override fun isOnboardingShown(): Boolean {
        // Returns false until setOnboardingShown has written true.
        return prefs.getBoolean("onboarding_shown", false)
    }

    override fun setOnboardingShown() {
        putValue(true, "onboarding_shown")
    }

    override fun setCanSwitchAccounts(value: Boolean) {
        putValue(value, "user_can_switch_accounts")
    }

    override fun setCustomerName(name: String) {
        putValue(name, "customer_name")
    }

    override fun getCustomerName(): String? {
        return prefs.getString("customer_name", null)
    }

    override fun getCustomerUuid(): String? {
        return prefs.getString("customer_uuid", null)
    }

    override fun canSwitchAccounts(): Boolean {
        return prefs.getBoolean("user_can_switch_accounts", false)
    }

    /**
     * A value of any other type, including null, writes nothing, but apply() still runs on the
     * empty edit. apply() updates the in-memory map at once and persists to disk asynchronously.
     */
    private fun putValue(value: Any?, key: String) {
        with(prefs.edit()) {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
            }
            apply()
        }
    }

    companion object {
        /**
         * Renaming this file would leave all values stored under the old name unread.
         */
        private const val PREF_FILENAME = "Aruba_shared_prefs"
    }

}
