/*
 * Maps a BackgroundType to a newly built BackgroundDrawer, passing each variant the shared sprite
 * batch and the textures held on the game object. Every call creates a new drawer, and with it a
 * new tween manager and a new wind loop, so a caller that asks again each frame gets a fresh
 * animation each time.
 */
package com.prirovia.wormy2d.tween;

import com.prirovia.wormy2d.LibGDXGame;

public class BackgroundDrawerFactory {

    /**
     * Returns null for any type without a case here, so callers must check the result; a null type
     * makes the switch throw a NullPointerException before any case is tried.
     */
    public static BackgroundDrawer getDrawerForType(LibGDXGame game, BackgroundType type){
        BackgroundDrawer result;
        switch(type){
            case HAUNTED_FOREST:
                // Four layers follow the background here: bottom, middle and top grass, then the
                // scarecrow, in the order BackgroundDrawerHaunted assigns them to its sprites.
                result = new BackgroundDrawerHaunted(game.batch, 
                                                        game.tweenTestBg2,
                                                        game.tweenTestBotGrass,
                                                        game.tweenTestMidGrass,
                                                        game.tweenTestTopGrass,
                                                        game.tweenTestScarecrow);
                break;
            case PYRAMID:
                result = new BackgroundDrawerPyramid(game.batch,
                                                        game.tweenPyramidBg01,
                                                        game.tweenPyGrassBottom01,
                                                        game.tweenPyGrassMiddle01,
                                                        game.tweenPyGrassTop01,
                                                        game.tweenPyGrassTop02,
                                                        game.tweenPyGrassTop03);
                break;
            case PARK:
                result = new BackgroundDrawerPark(game.batch,
                                                        game.tweenParkBg01,
                                                        game.tweenParkTreeLeft01,
                                                        game.tweenParkTreeRight01,
                                                        game.tweenParkGrassGreen01,
                                                        game.tweenParkGrassGreen02,
                                                        game.tweenParkGrassGreen03,
                                                        game.tweenParkGrassGreen04,
                                                        game.tweenParkGrassYellow01,
                                                        game.tweenParkGrassYellow02);
                break;
            case GYM: 
                // The four tree textures become treetop01 to treetop04, each placed at its own x
                // on the same row at y = 91.3.
                result = new BackgroundDrawerGym(game.batch,
                                                game.tweenGymBg01,
                                                game.tweenTree01,
                                                game.tweenTree02,
                                                game.tweenTree03,
                                                game.tweenTree04);
                break;
            case CRUISE_SHIP:
                // The five textures after the background map in order to grass01, grass02, tree01,
                // tree02 and tree03, each with its own fixed position, so reordering them puts
                // pictures in the wrong spots.
                result = new BackgroundDrawerCruiseShip(game.batch,
                                                game.tweenCruiseShipBg01,
                                                game.tweenCruiseShipGrass01,
                                                game.tweenCruiseShipGrass02,
                                                game.tweenCruiseShipTree01,
                                                game.tweenCruiseShipTree02,
                                                game.tweenCruiseShipTree03);
                break;
            case INNER_CITY:
                // Only two layers follow the background, a tree and then grass, and the grass is
                // drawn over the tree.
                result =  new BackgroundDrawerInnerCity(game.batch,
                                                game.tweenInnerCityBg01,
                                                game.tweenInnerCityTree01,
                                                game.tweenInnerCityGrass01);
                break;
            // Any enum value not listed above lands here and yields null.
            default:
                result = null;
        }
        return result;
    }
    
}
