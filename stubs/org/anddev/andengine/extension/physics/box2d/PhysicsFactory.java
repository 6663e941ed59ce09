// Stand-in for AndEngine's Box2D extension PhysicsFactory (GLES1), building real gdx-box2d
// fixtures and bodies, 32 pixels a metre.
package org.anddev.andengine.extension.physics.box2d;

import static org.anddev.andengine.extension.physics.box2d.PhysicsConnector.PIXEL_TO_METER_RATIO;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory {

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** A static edge along the line. */
	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine, final FixtureDef pFixtureDef) {
		final BodyDef lineBodyDef = new BodyDef();
		lineBodyDef.type = BodyDef.BodyType.StaticBody;
		final Body lineBody = pPhysicsWorld.createBody(lineBodyDef);
		final EdgeShape edge = new EdgeShape();
		edge.set(pLine.getX1() / PIXEL_TO_METER_RATIO, pLine.getY1() / PIXEL_TO_METER_RATIO, pLine.getX2() / PIXEL_TO_METER_RATIO, pLine.getY2() / PIXEL_TO_METER_RATIO);
		pFixtureDef.shape = edge;
		lineBody.createFixture(pFixtureDef);
		edge.dispose();
		return lineBody;
	}

	/** A body at the shape's centre, with the vertices in metres relative to that centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final Vector2[] pVertices, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// Uses the shape's own x and y, so a parent's offset is not applied; AndEngine's factory
		// takes the shape's centre in scene coordinates.
		bodyDef.position.set((pShape.getX() + pShape.getWidth() / 2) / PIXEL_TO_METER_RATIO, (pShape.getY() + pShape.getHeight() / 2) / PIXEL_TO_METER_RATIO);
		bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		pFixtureDef.shape = polygon;
		body.createFixture(pFixtureDef);
		polygon.dispose();
		return body;
	}
}
