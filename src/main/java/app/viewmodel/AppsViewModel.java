package app.viewmodel;

/**
 * The view-model component as seen by HiltViewModelFactory: it provides the view models.
 */
public interface AppsViewModel {
}
