/*
 * Binds a processor to an item list so that a later perform call hands both to
 * BatchProcessor.processItems. The list reference is stored as given.
 */
package app.dispatch2;

import java.util.List;

import yads.BatchAction;
import yads.BatchProcessor;

public final class BatchRunner implements BatchAction {
    public final BatchProcessor processor;
    public final List items;

    public BatchRunner(BatchProcessor processor, List items) {
        this.processor = processor;
        this.items = items;
    }

    @Override
    public final void perform() {
        BatchProcessor.processItems(this.processor, this.items);
    }
}
