package app.ui;

public final class MessageDispatcher implements MessageHandler {
	public final void handlePacket(PacketReader packet) {
		try {
			switch (packet.type) {
				case '\u0010':
					GameState.onUpdate(packet);
					return;
				case '\u0013':
					byte groupId = packet.data().readByte();
					byte slot = packet.data().readByte();
					int value = packet.data().readInt();
					final byte slotCopy = slot;
					final byte groupCopy = groupId;
					GameState.prepare();
					if (((BaseChatScreen)GameState.session).groupId == groupCopy && ((BaseChatScreen)GameState.session).slot == slotCopy) {
						((BaseChatScreen)GameState.session).applyTurn(value);
						return;
					}
					break;
				case '\u0017':
					byte groupId23 = packet.data().readByte();
					byte slot23 = packet.data().readByte();
					packet.data().readInt();
					if (((BaseChatScreen)GameState.session).slot == slot23 && ((BaseChatScreen)GameState.session).groupId == groupId23) {
						((BaseChatScreen)GameState.session).setStatus((String)null);
						((BaseChatScreen)GameState.session).refresh();
						return;
					}
					break;
				case '\u0016':
					byte groupId22 = packet.data().readByte();
					byte slot22 = packet.data().readByte();
					int value22 = packet.data().readInt();
					byte first = packet.data().readByte();
					byte second = packet.data().readByte();
					byte third = packet.data().readByte();
					byte fourth = packet.data().readByte();
					byte fifth = packet.data().readByte();
					byte sixth = packet.data().readByte();
					final byte fifthCopy = fifth;
					final byte fourthCopy = fourth;
					final byte thirdCopy = third;
					final byte secondCopy = second;
					final byte firstCopy = first;
					final int value2 = value22;
					final byte slotCopy2 = slot22;
					final byte groupCopy2 = groupId22;
					GameState.prepare();
					if (((BaseChatScreen)GameState.session).slot == slotCopy2 && ((BaseChatScreen)GameState.session).groupId == groupCopy2) {
						((BaseChatScreen)GameState.session).applyBoard(value2, firstCopy, secondCopy, thirdCopy, fourthCopy, fifthCopy, sixth);
						((BaseChatScreen)GameState.session).setStatus((String)null);
						((BaseChatScreen)GameState.session).refresh();
						return;
					}
					break;
				case '\u0019':
					byte groupId25 = packet.data().readByte();
					byte slot25 = packet.data().readByte();
					if (((BaseChatScreen)GameState.session).slot == slot25 && ((BaseChatScreen)GameState.session).groupId == groupId25) {
						((BaseChatScreen)GameState.session).setStatus(Strings.get(136));
						((BaseChatScreen)GameState.session).refresh();
						return;
					}
					break;
				case '\u001a':
					byte groupId26 = packet.data().readByte();
					byte slot26 = packet.data().readByte();
					if (((BaseChatScreen)GameState.session).slot == slot26 && ((BaseChatScreen)GameState.session).groupId == groupId26) {
						BaseChatScreen.showNotice(Strings.get(242));
						BaseChatScreen.showAlert(Strings.get(242));
						return;
					}
					break;
				case '\u0015':
					byte groupId21 = packet.data().readByte();
					byte slot21 = packet.data().readByte();
					int value21 = packet.data().readInt();
					byte moveFirst = packet.data().readByte();
					byte moveSecond = packet.data().readByte();
					int playerId21 = packet.data().readInt();
					final byte moveSecondCopy = moveSecond;
					final byte moveFirstCopy = moveFirst;
					final int valueCopy = value21;
					final byte slotCopy1 = slot21;
					final byte groupCopy1 = groupId21;
					final int playerId = playerId21;
					if (playerId == GameState.player.id) {
						GameState.prepare();
					}
					if (((BaseChatScreen)GameState.session).slot == slotCopy1 && ((BaseChatScreen)GameState.session).groupId == groupCopy1) {
						((BaseChatScreen)GameState.session).applyMove(valueCopy, moveFirstCopy, moveSecondCopy, playerId);
						return;
					}
					break;
				case '\u0008':
					GameState.onSnapshot(packet);
					return;
				case '\u000c':
					GameState.onJoin(packet);
					return;
				case '\u000e':
					GameState.onLeave(packet);
					return;
				case '\u001b':
					byte groupId27 = packet.data().readByte();
					byte slot27 = packet.data().readByte();
					packet.data().readInt();
					if (((BaseChatScreen)GameState.session).slot == slot27 && ((BaseChatScreen)GameState.session).groupId == groupId27) {
						((BaseChatScreen)GameState.session).setStatus((String)null);
						((BaseChatScreen)GameState.session).refresh();
						return;
					}
					break;
				case '4':
					GameState.onResult(packet);
					return;
				case '\u0014':
					byte groupId20 = packet.data().readByte();
					byte slot20 = packet.data().readByte();
					int firstValue = packet.data().readInt();
					int secondValue = packet.data().readInt();
					boolean serverFlag = packet.data().readBoolean();
					GameState.prepare();
					((Screen)AppCanvas.current()).clearOverlay();
					if (((BaseChatScreen)GameState.session).slot == slot20 && ((BaseChatScreen)GameState.session).groupId == groupId20) {
						if (AppCanvas.activeScreen != (BaseChatScreen)GameState.session) {
							((Screen)AppCanvas.current()).setLinkedScreen((Screen)null);
						}
						((BaseChatScreen)GameState.session).serverFlag = serverFlag;
						GameLog.entries.removeAllElements();
						((BaseChatScreen)GameState.session).startRound(secondValue, firstValue);
					}
					break;
			}
		} catch (Exception e) {
		}
	}

	public final boolean isFlagSet(byte flag) {
		if (1 == flag) {
			return true;
		}
		return false;
	}
}
