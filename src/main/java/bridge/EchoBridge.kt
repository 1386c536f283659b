package bridge

/** Registered by the web containers under the "echo" namespace; it answers no H5 method yet. */
class EchoBridge
