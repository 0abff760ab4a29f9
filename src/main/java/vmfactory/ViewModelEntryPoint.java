package vmfactory;

/**
 * The activity (or fragment) component as seen by the view-model factory: it gives the view-model
 * keys and the view-model component builder (ActivityComponentImpl.factoryParts()).
 */
public interface ViewModelEntryPoint {
}
