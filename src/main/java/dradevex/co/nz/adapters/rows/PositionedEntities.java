package dradevex.co.nz.adapters.rows;

import dradevex.co.nz.models.entity.Entity;

/**
 * Holds the entities of an explore list row together with its position.
 */
public class PositionedEntities {

    private int position;
    private Entity[] entities;

    /**
     * The array is stored as passed, not copied, so later changes to it show through getEntities.
     */
    public PositionedEntities(int position, Entity[] entities) {
        this.position = position;
        this.entities = entities;
    }

    public int getPosition() {
        return position;
    }

    public Entity[] getEntities() {
        return entities;
    }

}
