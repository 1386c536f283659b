package toaststyle

/**
 * The system's own toast look and place.
 */
class DefaultToastStyle : ToastStyle
