package bridge

/** Registered by the web containers under the default namespace; it answers no H5 method yet. */
class PassiveJsHandler
