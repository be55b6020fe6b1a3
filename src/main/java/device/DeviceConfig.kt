package device

/**
 * The device's screen class, handed to the teaser loading that lays a list out for it.
 */
interface DeviceConfig
