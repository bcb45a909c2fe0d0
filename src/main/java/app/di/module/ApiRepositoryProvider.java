package app.di.module;

import javax.inject.Provider;

import app.api.AppApi;
import app.repository.DashboardRepository;
import app.session.storage.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Builds a new DashboardRepository on each get() from an AppApi and a PrefsStore pulled from the
 * two upstream providers. The StorageModule is only null-checked and is otherwise unused.
 */
public final class ApiRepositoryProvider implements Provider {
    public final StorageModule module;
    public final Provider<AppApi> apiManagerProvider;
    public final Provider<PrefsStore> preferencesManagerProvider;

    public ApiRepositoryProvider(StorageModule storageModule, Provider<AppApi> apiManagerProvider, Provider<PrefsStore> preferencesManagerProvider) {
        this.module = storageModule;
        this.apiManagerProvider = apiManagerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public Object get() {
        StorageModule storageModule = this.module;
        // Both dependencies are resolved before the checks, API first and then preferences.
        // Whether they are new or shared instances depends on those providers.
        AppApi appApi = this.apiManagerProvider.get();
        PrefsStore prefsStore = this.preferencesManagerProvider.get();
        Objects.requireNonNull(storageModule);
        Intrinsics.checkNotNullParameter(appApi, "apiManager");
        Intrinsics.checkNotNullParameter(prefsStore, "preferencesManager");
        return new DashboardRepository(appApi, prefsStore);
    }
}
