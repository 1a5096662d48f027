package com.norroria.di

object DIContainer {
    private val instances = hashMapOf<Class<*>, Any>() // Map to hold instances
    private val namedInstances = hashMapOf<String, Any>() // Map to hold named instances

    fun <T : Any> registerInstance(clazz: Class<T>, instance: T) {
        instances[clazz] = instance // Register the instance for the given class
    }

    fun <T : Any> registerNamedInstance(name: String, instance: T) {
        namedInstances[name] = instance // Register the instance with a name key
    }

    fun <T : Any> getInstance(clazz: Class<T>): T {
        return clazz.cast(instances[clazz]) // Retrieve the instance by type
    }

    fun <T : Any> getNamedInstance(name: String, clazz: Class<T>): T {
        return clazz.cast(namedInstances[name]) // Retrieve the instance by name
    }

    fun resetDIContainer() {
        instances.clear() // Clears all registered instances
        namedInstances.clear() // Clears all named instances
    }
}
