package com.telterel.navigation.screen;

/**
 * Definisce l'ancora, cioè l'elemento del layout su cui inserire una ScreenComponent
 *
 */
public class ScreenComponentAnchor {

    /**
     * id
     */
    private final int resId;

    /**
     * The description.
     */
    private String description;

    /**
     * If true, when the screen component is empty, collapse.
     */
    private boolean collapsible;

    /**
     * Instantiates a new ScreenComponentAnchor.
     *
     * @param resId the res id
     */
    public ScreenComponentAnchor(int resId) {
        this.resId = resId;
    }

    /**
     * Returns the resource identifier.
     *
     * @return the resource id
     */
    public int getResId() {
        return this.resId;
    }

    /**
     * Equals.
     *
     * @param o the o
     * @return true, if successful
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScreenComponentAnchor that = (ScreenComponentAnchor) o;

        // Identity is the resId alone; description and collapsible are ignored. Two anchors on the
        // same view id are therefore one map key.
        return resId == that.resId;
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        return resId;
    }

    /**
     * Set the description.
     *
     * @param description the description
     * @return ScreenComponentAnchor for method concatenation
     */
    public ScreenComponentAnchor setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // Only the description is shown. It appears in the configuration error messages.
        return "ScreenComponentAnchor{" +
                "description='" + description + '\'' +
                '}';
    }

    /**
     * Return if ScreenComponentAnchor is CollapsibleScreenComponentAnchor
     *
     * @return the boolean
     */
    public boolean isCollapsible() {
        // When true, the template animates the container closed once it holds nothing and open
        // again when it is filled.
        return this.collapsible;
    }

    /**
     * Gets the animation list.
     *
     * @return the AnimationList
     */
    public AnimationList getAnimationList() {
        //TODO animation
        return null;
    }
}
