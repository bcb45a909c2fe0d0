/*
 * Runs the sign-in screen. It builds a binding by hand from the inflated layout, gives click and
 * text listeners this fragment, and lets a presenter drive it through LoginView callbacks. The
 * presenter comes from the fragment component in setupViews and is detached in onDestroyView,
 * where the binding is dropped. The isBusy flag gates the back button, and the password layout's
 * visibility marks whether the form is open. Errors restore the idle layout and show a snackbar,
 * while success waits one second, opens SelectAccountActivity or SensorsActivity and finishes the
 * host activity.
 */
package com.cyletra.uxi.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.LoginFormBinding
import app.di.component.FragmentComponentImpl
import app.ui.base.fragment.BaseFragment
import app.login.listeners.EmailTextWatcher
import app.login.listeners.LoginClickListener
import app.login.listeners.LoginOnboardingClickListener
import app.login.listeners.LoginPresenterContract
import app.login.listeners.LoginTermsClickListener
import app.login.listeners.LoginView
import app.login.listeners.PasswordTextWatcher
import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.onboarding.OnboardingActivity
import com.cyletra.uxi.ui.select_account.SelectAccountActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Matcher
import java.util.regex.Pattern

class LoginFragment : BaseFragment(), LoginView {

    /**
     * Being lateinit, any read before setupViews assigns it throws
     * UninitializedPropertyAccessException, and onViewCreated reads it.
     */
    lateinit var presenter: LoginPresenterContract
    /**
     * While true, back presses are consumed and ignored. resetViews, clearBusy, showLoginError and
     * showLoginForm all set it back to false.
     */
    var isBusy = false

    /**
     * Non-null only from onCreateView until onDestroyView, so every binding!! use must fall inside
     * that window.
     */
    var binding: LoginFormBinding? = null

    private var backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The callback stays enabled, so a press made while busy is swallowed rather than
            // passed on to the activity.
            if (!isBusy) {
                // The first back press collapses an open password form, and the next press closes
                // the activity.
                if (isLoginFormVisible()) hideLoginForm() else requireActivity().finish()
            }
        }
    }

    companion object {
        const val NO_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists and needs only the attached activity.
        requireActivity().window.navigationBarColor = ContextCompat.getColor(requireActivity(), R.color.gradient_dark_green)
        // Register the back callback with the activity's dispatcher while this fragment is started
        val dispatcher = requireActivity().onBackPressedDispatcher
        val callback = this.backPressCallback
        dispatcher.addCallback(this, callback)
        NavHostFragment.findNavController(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // Id of the required view looked up next; reported if that view is missing
        var missingId = R.id.arubaLogoImageView
        // Each lookup that returns null leaves run early, with missingId still naming that view.
        // Control then falls through to the throw below. For example, if loginLayout is absent,
        // the message names R.id.loginLayout.
        run {
            val logoImageView = view.findViewById<AppCompatImageView>(R.id.arubaLogoImageView) ?: return@run
            missingId = R.id.emailInputField
            val emailField = view.findViewById<TextInputEditText>(R.id.emailInputField) ?: return@run
            missingId = R.id.emailInputLayout
            val emailLayout = view.findViewById<TextInputLayout>(R.id.emailInputLayout) ?: return@run
            missingId = R.id.loginLayout
            val loginLayout = view.findViewById<ConstraintLayout>(R.id.loginLayout) ?: return@run
            missingId = R.id.loginProgressBar
            val progressBar = view.findViewById<ProgressBar>(R.id.loginProgressBar) ?: return@run
            missingId = R.id.loginText
            val loginText = view.findViewById<TextView>(R.id.loginText) ?: return@run
            missingId = R.id.passwordInputField
            val passwordField = view.findViewById<TextInputEditText>(R.id.passwordInputField) ?: return@run
            missingId = R.id.passwordInputLayout
            val passwordLayout = view.findViewById<TextInputLayout>(R.id.passwordInputLayout) ?: return@run
            missingId = R.id.termsButton
            val termsButton = view.findViewById<AppCompatButton>(R.id.termsButton) ?: return@run
            missingId = R.id.viewAppTourButton
            val appTourButton = view.findViewById<AppCompatButton>(R.id.viewAppTourButton) ?: return@run
            missingId = R.id.welcomeSignInTextView
            val welcomeTextView = view.findViewById<AppCompatTextView>(R.id.welcomeSignInTextView) ?: return@run

            // The layout root must be a NestedScrollView, or this cast throws ClassCastException.
            val root = view as NestedScrollView
            val binding = LoginFormBinding(
                root,
                logoImageView,
                emailField,
                emailLayout,
                loginLayout,
                progressBar,
                loginText,
                passwordField,
                passwordLayout,
                termsButton,
                appTourButton,
                welcomeTextView
            )
            this.binding = binding
            // Since run is inline, this returns from onCreateView itself, so the throw is reached
            // only when a view is missing.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter before the binding is cleared, while the views still exist.
        presenter.detachView()
        // From here on, any binding!! access throws NullPointerException until a new view is
        // created.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show onboarding when the presenter's check fails
        if (!presenter.isOnboardingShown()) {
            // The onboarding activity opens on top of this screen, and this fires on every view
            // creation for which the check still fails.
            val intent = Intent(requireActivity(), OnboardingActivity::class.java)
            startActivity(intent)
        }
    }

    override fun setupViews(view: View) {
        val component = this.component
        if (component != null) {
            // The component must be a FragmentComponentImpl, or this cast throws. If the component
            // is null, the presenter keeps whatever value it already had.
            presenter = (component as FragmentComponentImpl).loginPresenterProvider.get()
        }
        // If the component was null and no presenter was set earlier, this line throws.
        presenter.attachView(this)

        // Each listener receives this fragment rather than the presenter.
        binding!!.termsButton.setOnClickListener(LoginTermsClickListener(this))
        binding!!.viewAppTourButton.setOnClickListener(LoginOnboardingClickListener(this))
        binding!!.loginLayout.setOnClickListener(LoginClickListener(this))
        binding!!.emailField.addTextChangedListener(EmailTextWatcher(this))
        binding!!.passwordField.addTextChangedListener(PasswordTextWatcher(this))
    }


    fun isLoginFormVisible(): Boolean {
        // Only VISIBLE counts as open, so an INVISIBLE layout reads as hidden. showLoginForm and
        // hideLoginForm toggle this state.
        return this.binding!!.passwordLayout.visibility == View.VISIBLE
    }

    override fun resetViews() {
        this.isBusy = false // clear busy flag early
        // Restores the idle state: the sign-in layout is enabled and clickable again and the progress
        // bar is gone.
        this.binding!!.loginText.visibility = View.VISIBLE
        this.binding!!.loginLayout.isEnabled = true
        this.binding!!.loginLayout.isClickable = true
        this.binding!!.progressBar.visibility = View.GONE
    }

    override fun onSessionReset() {
        resetViews()
    }

    /**
     * Unlike resetViews, this touches only the flag and leaves the views as they are.
     */
    override fun clearBusy() {
        isBusy = false
    }

    override fun showLoginError(error: String?) {
        resetViews()
        isBusy = false

        var errorMessage = error
        // Null or "" falls back to the generic sign-in message. A blank string such as " " is
        // shown as given.
        if (error.isNullOrEmpty()) errorMessage = getString(R.string.sign_in_error)

        // All three error methods anchor to the same view with the same tint, and each calls
        // resetViews first, so the button becomes usable again.
        Snackbar.make(
            binding!!.scrollView,
            errorMessage!!,
            Snackbar.LENGTH_SHORT
        ).apply {
            this.setBackgroundTint(ContextCompat.getColor(requireActivity(), R.color.baseBlue))
            this.show()
        }
    }

    override fun showNetworkError() {
        resetViews()
        Snackbar.make(
            binding!!.scrollView,
            binding!!.scrollView.resources.getText(R.string.network_error),
            Snackbar.LENGTH_SHORT
        ).apply {
            this.setBackgroundTint(ContextCompat.getColor(requireActivity(), R.color.baseBlue))
            this.show()
        }
    }

    override fun showSignInError() {
        resetViews()
        Snackbar.make(
            binding!!.scrollView,
            binding!!.scrollView.resources.getText(R.string.sign_in_error),
            Snackbar.LENGTH_SHORT
        ).apply {
            this.setBackgroundTint(ContextCompat.getColor(requireActivity(), R.color.baseBlue))
            this.show()
        }
    }

    fun isExternalEmail(): Boolean {
        // Tests whether the field text ends with the 12-character suffix below.
        val email = binding!!.emailField.text.toString()
        if (email.length > 11) {
            val domain = email.substring(email.length - 12)
            if ((domain == "corp.example")) {
                return true
            }
        }
        return false
    }

    override fun showLoginForm() {
        this.resetViews()
        // The form is opened by making the password layout visible, which isLoginFormVisible and
        // the back callback then detect.
        this.binding!!.passwordLayout.visibility = View.VISIBLE
        this.isBusy = false
    }

    override fun navigateToSelectAccount(customers: List<Customer>, user: User) {
        // Only onFinish does any work, and the 100 ms ticks are ignored, so this is a one-second
        // delay before navigating.
        object : CountDownTimer(1000, 100) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // A fragment detached before the timer fires has no activity, and navigates no more.
                val activity = activity ?: return
                val intent = Intent(
                    activity,
                    SelectAccountActivity::class.java
                )
                // The user travels to the next screen under the key "user".
                intent.putExtra("user", user)
                activity.startActivity(intent)
                // Finishing the host activity removes the sign-in screen from the back stack.
                activity.finish()
            }
        }.start()
    }

    override fun navigateToSensors(user: User) {
        object : CountDownTimer(1000, 100) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // As with the account picker, a detached fragment returns here without navigating.
                val activity = activity ?: return
                val intent = Intent(
                    activity,
                    SensorsActivity::class.java
                )
                intent.putExtra("user", user)
                activity.startActivity(intent)
                activity.finish()
            }
        }.start()
    }

    fun hideLoginForm() {
        resetViews()
        // Clears busy and progress state before hiding the form.
        binding!!.passwordLayout.visibility = View.GONE
    }

    fun isValidEmail(): Boolean {
        val email = binding!!.emailField.text.toString()
        val pat: Pattern = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")
        val m: Matcher = pat.matcher(email)
        return m.find()
    }

    fun submitLogin() {
        // Only the email text is passed, along with the activity and a false flag; the password
        // field is not read here.
        presenter.loginWithActivity(binding!!.emailField.text.toString(), requireActivity(), false)
    }

}
