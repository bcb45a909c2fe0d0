package app.di.module;

import app.api.AppApi;
import app.repository.DashboardRepository;
import app.session.storage.PrefsStore;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Supplies a new DashboardRepository on every get(); the module reference is held only so a
 * missing module fails fast.
 */
public final class ApiRepositoryProvider implements l.a.a {
    public final StorageModule module;
    public final l.a.a<AppApi> apiManagerProvider;
    public final l.a.a<PrefsStore> preferencesManagerProvider;

    public ApiRepositoryProvider(StorageModule storageModule, l.a.a<AppApi> apiManagerProvider, l.a.a<PrefsStore> preferencesManagerProvider) {
        this.module = storageModule;
        this.apiManagerProvider = apiManagerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public Object get() {
        StorageModule storageModule = this.module;
        AppApi appApi = (AppApi) this.apiManagerProvider.get();
        PrefsStore prefsStore = (PrefsStore) this.preferencesManagerProvider.get();
        // The module and both dependencies are null-checked before construction, so a missing
        // binding fails here rather than inside the repository.
        Objects.requireNonNull(storageModule);
        j_2.e(appApi, "apiManager");
        j_2.e(prefsStore, "preferencesManager");
        return new DashboardRepository(appApi, prefsStore);
    }
}
