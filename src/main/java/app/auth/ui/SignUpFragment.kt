/*
 * Runs the sign-up screen: it loads countries into a spinner, collects name, surname, email,
 * password, country and terms consent, and passes them to SignUpViewModel.register. Countries and
 * sign-up state arrive through LiveData observers registered in onCreate. WORKING swaps the button
 * for a progress indicator, and COMPLETE logs an analytics event and opens the welcome screen.
 * Errors from either view model reach handleFailure through an error observer, and handleFailure
 * maps known exception types to dialogs. The countries field and the spinner adapter are replaced
 * together, so a spinner position picks the same country in both.
 */
package app.auth.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.databinding.FragmentSignUpBinding
import app.ui.base.BaseFragment
import app.crypto.hideKeyboard
import app.errors.CompletableViewModel
import app.errors.ErrorViewModel
import app.errors.translation.CountryNamesKt.translatedName
import input.validation.EmailValidator
import input.validation.NameValidator
import input.validation.PasswordValidator
import app.consent.TermsNotAgreedException
import app.session.factory.CountriesViewModel
import app.session.factory.SignUpViewModel
import app.mower.Country
import app.api.ServerException
import api.auth.BodyApiError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.isapanah.awesomespinner.AwesomeSpinner
import com.caldetro.landxcape.R

class SignUpFragment : BaseFragment<FragmentSignUpBinding>() {

    /**
     * Set once the user picks a spinner item, so later country payloads no longer override the
     * choice with their default.
     */
    private var countrySelected: Boolean = false
    /**
     * Holds the same order as the spinner adapter, because the sign-up click reads a country from
     * it by spinner position.
     */
    private var countries = emptyList<Country>()

    /** Manages countries view model. */
    private lateinit var countriesViewModel: CountriesViewModel

    /** Manages sign up view model. */
    private lateinit var signUpViewModel: SignUpViewModel

    override val isMenuEnabled = false

    override val isBackEnabled = true

    override val title: String
        get() = getString(R.string.common_sign_up)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentSignUpBinding =
        FragmentSignUpBinding.inflate(inflater, container, attachToParent)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so viewModelFactory is ready for the
        // ViewModelProvider calls below.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        countriesViewModel = ViewModelProvider(this, viewModelFactory)[CountriesViewModel::class.java]

        countriesViewModel.countries.observe(this, Observer {
            populateCountries(it)
        })
        countriesViewModel.errors.observe(this, CountriesErrorObserver(countriesViewModel, this))

        signUpViewModel = ViewModelProvider(this, viewModelFactory)[SignUpViewModel::class.java]

        // Both state observers watch the same LiveData, and each reacts to one state only.
        signUpViewModel.state.observe(this, Observer { if (it === CompletableViewModel.State.WORKING) showProgress() })
        signUpViewModel.state.observe(this, Observer { if (it === CompletableViewModel.State.COMPLETE) logSignUpAndProceed() })
        signUpViewModel.errors.observe(this, SignUpErrorObserver(signUpViewModel, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.countriesSpinner.setHintTextColor(Color.parseColor(getString(R.string.common_hints_color)))
        viewBinding.countriesSpinner.setDownArrowTintColor(Color.parseColor(getString(R.string.common_brand_color)))
        viewBinding.countriesSpinner.setSelectedItemHintColor(Color.parseColor(getString(R.string.common_white_color)))
        // Hides the spinner's built-in down-arrow view, which is looked up by the library's id.
        viewBinding.countriesSpinner.findViewById<View>(R.id.awesomeSpinner_downArrow).visibility = View.GONE
        viewBinding.countriesSpinner.setOnSpinnerItemClickListener(object : AwesomeSpinner.onSpinnerItemClickListener<String> {
            override fun onItemSelected(position: Int, itemAtPosition: String) {
                countrySelected = true
            }
        })

        viewBinding.signUpTermsOfUseText.setOnClickListener {
            dialogManager.showOptionsDialog(mainActivity, false, false, true)
        }
        viewBinding.signUpButton.setOnClickListener {
            // A negative position means no country is chosen, and returning early keeps that index
            // out of the countries lookup below.
            val selectedCountryIndex = viewBinding.countriesSpinner.selectedItemPosition
            if (selectedCountryIndex < 0) {
                showErrorDialog(R.string.error_select_country_error)
                return@setOnClickListener
            }
            // Progress shows at once, and the WORKING observer may call showProgress again, which
            // only repeats the same visibility changes.
            showProgress()
            // Rejected input and missing consent come back through the errors LiveData as the
            // exception types handled in handleFailure.
            signUpViewModel.register(
                viewBinding.nameEditText.text.toString(), viewBinding.surnameEditText.text.toString(),
                viewBinding.emailEditText.text.toString(), viewBinding.passwordEditText.text.toString(),
                countries[selectedCountryIndex], viewBinding.termsOfUseCheckbox.isChecked
            )
        }
    }

    /**
     * Runs on COMPLETE: it restores the button, logs a SIGN_UP event with method "credentials",
     * then shows the welcome screen.
     */
    private fun logSignUpAndProceed() {
        hideLoading()
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SIGN_UP) {
            param(FirebaseAnalytics.Param.METHOD, "credentials")
        }
        dialogManager.showWelcomeScreen(mainActivity)
    }

    private fun populateCountries(countriesPayload: CountriesViewModel.Payload?) {
        val countriesLog = "Countries: $countriesPayload"
        // A null payload leaves the current list and adapter unchanged.
        if (countriesPayload == null) return
        countries = countriesPayload.list
        viewBinding.countriesSpinner.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.country_spinner_item,
                android.R.id.text1,
                countriesPayload.list.map { translatedName(it) }
            )
        )
        // The default is preselected only before the user has picked; e.g. for list [A, B, C] with
        // default B, indexOf gives 1 and the spinner shows B.
        if (countriesPayload.default != null && !countrySelected) {
            val indexOf = countriesPayload.list.indexOf(countriesPayload.default)
            viewBinding.countriesSpinner.setSelection(indexOf)
        }
    }

    /**
     * The text argument is ignored. The button goes INVISIBLE rather than GONE, so it keeps its
     * layout space while the progress view shows.
     */
    override fun showProgress(text: Int?) {
        hideKeyboard()
        viewBinding.signUpButton.visibility = View.INVISIBLE
        viewBinding.signUpProgress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        viewBinding.signUpButton.visibility = View.VISIBLE
        viewBinding.signUpProgress.visibility = View.INVISIBLE
    }

    /**
     * Reading this property clears the activity's backAction before it defers to the base class.
     */
    override val isDismissible: Boolean get() {
        mainActivity.backAction = null
        return super.isDismissible
    }

    /**
     * Loading is hidden first so every failure restores the button. Branches are checked in order
     * and the first match wins, and unlisted types go to the base handler.
     */
    override fun handleFailure(failure: Throwable) {
        hideLoading()
        when (failure) {
            is TermsNotAgreedException -> showErrorDialog(R.string.error_agree_terms_use_error)
            is NameValidator.InvalidNameException -> showErrorDialog(R.string.error_invalid_name)
            is PasswordValidator.PasswordTooShortException -> showErrorDialog(R.string.error_invalid_new_password)
            is EmailValidator.InvalidEmailException, is EmailValidator.MissingEmailException -> showErrorDialog(R.string.error_invalid_email)
            is BodyApiError -> showErrorDialog(R.string.error_email_already_registered)
            is ServerException -> showErrorDialog(R.string.error_invalid_data)
            else -> super.handleFailure(failure)
        }
    }

    /**
     * Handles each non-null error, then sets the view model's error to null in finally, even if
     * handling throws, so the same error is not delivered again. The null that this write delivers
     * is dropped by the early return.
     */
    class SignUpErrorObserver(private val viewModel: ErrorViewModel, private val fragment: SignUpFragment) : Observer<Throwable> {
        override fun onChanged(throwable: Throwable?) {
            throwable ?: return

            try {
                fragment.handleFailure(throwable)
            } finally {
                viewModel.mutableErrors.value = null
            }
        }
    }

    /**
     * Works the same way as SignUpErrorObserver, but for the countries view model's errors.
     */
    class CountriesErrorObserver(private val viewModel: ErrorViewModel, private val fragment: SignUpFragment) : Observer<Throwable> {
        override fun onChanged(throwable: Throwable?) {
            throwable ?: return

            try {
                fragment.handleFailure(throwable)
            } finally {
                viewModel.mutableErrors.value = null
            }
        }
    }

    companion object {

        /** Creates a new instance of [SignUpFragment]. */
        fun newInstance() = SignUpFragment()
    }
}
