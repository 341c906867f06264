package ir.tapsell.mediation.core.internal.init

import ir.tapsell.mediation.core.internal.TapsellException

/**
 * Thrown when a component can not be initialized
 * @param component The name of the component
 */
class ComponentNotAvailableException(component: String) :
    TapsellException("Could not obtain Tapsell component $component")
