/*
 * Keeps a ControlCallbacks from construction until onCleared and lets subclasses fire its primary
 * and secondary actions through two final helpers.
 */
package app.settings;

import androidx.annotation.NonNull;

import app.viewmodel.ControlCallbacks;

import app.bus.EventBus;

public abstract class AbstractControlsViewModel extends BaseViewModel {

    private ControlCallbacks callbacks;

    public AbstractControlsViewModel(@NonNull EventBus eventBus,
            @NonNull ControlCallbacks callbacks) {
        super(eventBus);
        this.callbacks = callbacks;
    }

    protected final void onPrimaryAction() {
        callbacks.notifyPrimaryAction();
    }

    protected final void onSecondaryAction() {
        callbacks.notifySecondaryAction();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Once this runs, onPrimaryAction and onSecondaryAction would dereference null, so
        // subclasses must not call them after clearing.
        callbacks = null;
    }

}
