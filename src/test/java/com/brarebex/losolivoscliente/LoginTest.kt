/*
 * Robolectric tests of LoginActivity covering email sign-in, account creation and Google sign-in,
 * all against the stub API. The b extension binds ActivityLoginBinding to the activity's root
 * view, so every access builds a new binding over the same views. submit fills the email and
 * password and taps the primary button. next waits for the activity to finish and then pops the
 * intent it started. That intent shows where login leads: MainActivity for an account with a
 * verified phone, and SetupActivity for a new account or one without a phone. session reads the
 * stored token back from the application's storage.
 */
package com.brarebex.losolivoscliente

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.ActivityLoginBinding
import com.brarebex.losolivoscliente.ui.LoginActivity
import com.brarebex.losolivoscliente.ui.MainActivity
import com.brarebex.losolivoscliente.ui.SetupActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

class LoginTest : StubTest() {
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    /**
     * Child 0 of android.R.id.content is the root of the layout the activity set.
     */
    private val LoginActivity.b get() = ActivityLoginBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    private val session get() = Session(RuntimeEnvironment.getApplication())

    private fun submit(a: LoginActivity, email: String, pass: String) {
        a.b.inEmail.setText(email); a.b.inPass.setText(pass); a.b.btnPrimary.performClick()
    }

    /** Waits for the login to finish and returns the screen it opened. */
    private fun next(a: Activity): String? {
        waitUntil("next screen") { a.isFinishing }
        // Gives the class name of the oldest started intent once the activity is finishing.
        return shadowOf(a).nextStartedActivity.component?.className
    }

    @Test fun emailLogin() {
        signUp()
        // This second account is made with no phone, so it stays unverified and its login must
        // lead to setup.
        signUp(email = "sin@example.com", phone = null)
        val a = open()
        // The version label must be "v" followed by the package's versionName.
        val version = a.packageManager.getPackageInfo(a.packageName, 0).versionName
        assertEquals("v$version", a.b.tvVersion.text.toString())

        submit(a, "ana@example.com", "otraclave")
        waitForToast("Correo o contraseña incorrectos.")
        // A rejected login must show the error toast, re-enable the button and store no token.
        assertTrue(a.b.btnPrimary.isEnabled)
        assertNull(session.token)

        submit(a, "ana@example.com", "secreto123")
        assertEquals(MainActivity::class.java.name, next(a))
        assertTrue(session.isLoggedIn)
        // With the session kept, the launcher goes straight home.
        assertEquals(MainActivity::class.java.name, next(open()))

        // Clearing the session makes the next LoginActivity show the form instead of going
        // straight home.
        session.clear()
        val b = open()
        submit(b, "sin@example.com", "secreto123")
        assertEquals(SetupActivity::class.java.name, next(b))
    }

    @Test fun createAccount() {
        val a = open()
        // The toggle switches to account creation, which shows the name field.
        a.b.btnToggle.performClick()
        assertEquals(View.VISIBLE, a.b.inName.visibility)
        // The app's own checks answer at once (no looper run) and send nothing: loading stays gone.
        submit(a, "", "secreto123")
        assertEquals("Escribe tu correo y contraseña.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.b.loading.visibility)
        // "corta" has 5 characters, fewer than the 8 the app requires.
        submit(a, "luis@example.com", "corta")
        assertEquals("La contraseña debe tener al menos 8 caracteres.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.b.loading.visibility)

        a.b.inName.setText("Luis")
        submit(a, "luis@example.com", "secreto123")
        assertEquals(SetupActivity::class.java.name, next(a))
        // The name typed in the form must be stored by the stub, and is read back through /me with
        // the saved token.
        assertEquals("Luis", call("GET", "/me", token = session.token).getJSONObject("me").getString("name"))
    }

    @Test fun googleLogin() {
        val a = open()
        // The button starts the sign-in intent for a result. A cancelled result must show no toast
        // and leave the button enabled.
        a.b.btnGoogle.performClick()
        val req = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, req.action)
        shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(a.b.btnGoogle.isEnabled)

        a.b.btnGoogle.performClick()
        // This builds an unsigned token: a base64url header and claims without padding, joined by
        // dots, with an empty signature part. The assertions below require the new account's
        // app_email and name to match those claims.
        val enc = Base64.getUrlEncoder().withoutPadding()
        val jwt = enc.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
            enc.encodeToString("""{"email":"gabi@gmail.com","name":"Gabi Ruiz"}""".toByteArray()) + "."
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, jwt))
        assertEquals(SetupActivity::class.java.name, next(a))
        val me = call("GET", "/me", token = session.token).getJSONObject("me")
        assertEquals("gabi@gmail.com", me.getString("app_email"))
        assertEquals("Gabi Ruiz", me.getString("name"))
    }
}
