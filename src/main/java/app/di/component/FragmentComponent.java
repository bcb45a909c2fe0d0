package app.di.component;

/**
 * The fragment graph; fragments read its providers through FragmentComponentImpl.
 */
public interface FragmentComponent {
}
