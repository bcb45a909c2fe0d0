package app.di.component;

/**
 * The activity graph; activities read its providers through ActivityComponentImpl.
 */
public interface ActivityComponent {
}
