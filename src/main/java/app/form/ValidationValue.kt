package app.form

/** A value that a Validator checks text against. */
interface ValidationValue
