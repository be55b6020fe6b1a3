/*
 * Members-injection contract for MirrorApp that SingletonC extends, so the application component
 * can fill the app's fields.
 */
package app.di;

import androidx.hilt.work.HiltWorkerFactory;

import com.solrodor.news.MirrorApp;

/**
 * Injects the Application: the application component implements it, and its static setters fill
 * the Application's injected fields.
 */
public interface MirrorAppInjector {
    void inject(MirrorApp app);

    /**
     * Writes the field directly, so MirrorApp must expose workerFactory as a public field.
     */
    static void injectWorkerFactory(MirrorApp app, HiltWorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
