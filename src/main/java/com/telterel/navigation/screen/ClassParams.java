package com.telterel.navigation.screen;

/**
 * Definisce una classe che ha la possibilità di essere inizializzata con un insieme di parametri
 * utilizzabile con la reflection
 */
public class ClassParams {
    /**
     * view class
     */
    private final Class viewClass;
    /**
     * the parameter array
     */
    private final Object[] params;

    /**
     * Instantiates a new class params.
     *
     * @param viewClass the view class
     * @param params    the parameters
     */
    public ClassParams(Class viewClass, Object... params) {
        // The params array is kept as passed, without a copy. A call with no extra arguments
        // stores an empty array.
        this.viewClass = viewClass;
        this.params = params;
    }

    /**
     * Returns the view class.
     *
     * @return the view class
     */
    public Class getViewClass() {
        return viewClass;
    }

    /**
     * Returns the parameter array.
     *
     * @return the parameter array
     */
    public Object[] getParams() {
        return params;
    }
}
