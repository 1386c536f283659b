package app.network

/** Receiver of [CommonParamInterceptor]'s network events; none is configured. */
interface EventSink
