package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/*
*MapViewModelFactory (hereinafter referred to as the class),
* which implements the [ViewModelProvider.Factory] interface,
*
*  @param creators map of the classes of view models and a method that allows to create
* the instance of this class using a provider
*
*
*
* */
class MapViewModelFactory(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    /**
     * An exact key match always wins; the subtype scan below runs only when it misses.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // fall back to the first creator registered for a subtype of the requested class
            for ((key, value) in creators) {
                // With several assignable keys, the map's iteration order decides which creator is
                // used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }

        // Any failure inside the creator is rethrown unchecked, with the original kept as the
        // cause.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
