package net.mineno.visitorgen

class InterfaceBuilder(packageName: String, typeName: String,
                       visibility: Visibility = Visibility.PUBLIC,
                       indentation: String = "    ")
    : TypeBuilder(packageName, TypeKind.INTERFACE, typeName, visibility, indentation) {

    /**
     * Records an abstract method: no modifiers, void, and no body.
     */
    fun newMethod(name: String, args: List<ArgSpec>) {
        methods += MethodSpec("", name, args, false, null, null)
    }
}
