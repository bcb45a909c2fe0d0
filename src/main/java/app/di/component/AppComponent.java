package app.di.component;

import app.repository.AuthRepository;
import app.repository.DashboardRepository;
import app.session2.SessionStore;

import com.google.gson.Gson;

/**
 * The application graph: what activity and fragment components take from it.
 */
public interface AppComponent {
    SessionStore dataManager();

    DashboardRepository arubaRepository();

    AuthRepository authRepository();

    Gson gson();
}
