package rxsubject

/** Makes the subject a view pushes its events into: the relay factory. */
typealias Subjects = relay.RelayFactory
