/*
 * Concrete class behind all four GAME_ message types, adding nothing to GameBaseMessage.
 */
package com.branetix.extramessage.newmodel.chatmessage.gamemessage;

public class GameMessageImpl extends GameBaseMessage {

}
