package app.resource

/**
 * The event the web screens listen for (keyed by this class's simple name on the EventBus).
 */
class EventSubscriber
