/*
 * Base view model with one error stream: subclasses post through getMutableErrors, and observers
 * read the same object as read-only LiveData.
 */
package app.errors;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class ErrorViewModel extends ViewModel {
    public final MutableLiveData<Throwable> errors = new MutableLiveData<>();

    public final LiveData<Throwable> getErrors() {
        return this.errors;
    }

    public final MutableLiveData<Throwable> getMutableErrors() {
        return this.errors;
    }
}
