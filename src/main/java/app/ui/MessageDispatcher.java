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
					int seconds = packet.data().readInt();
					GameState.prepare();
					if (((BaseChatScreen)GameState.session).groupId == groupId && ((BaseChatScreen)GameState.session).slot == slot) {
						((BaseChatScreen)GameState.session).applyTurn(seconds);
						return;
					}
					break;
				case '\u0017':
					byte groupId23 = packet.data().readByte();
					byte slot23 = packet.data().readByte();
					packet.data().readInt();
					if (((BaseChatScreen)GameState.session).slot == slot23 && ((BaseChatScreen)GameState.session).groupId == groupId23) {
						((BaseChatScreen)GameState.session).setStatus(null);
						((BaseChatScreen)GameState.session).refresh();
						return;
					}
					break;
				case '\u0016':
					byte groupId22 = packet.data().readByte();
					byte slot22 = packet.data().readByte();
					int won = packet.data().readInt();
					byte place0 = packet.data().readByte();
					byte place1 = packet.data().readByte();
					byte place2 = packet.data().readByte();
					byte place3 = packet.data().readByte();
					byte place4 = packet.data().readByte();
					byte place5 = packet.data().readByte();
					GameState.prepare();
					if (((BaseChatScreen)GameState.session).slot == slot22 && ((BaseChatScreen)GameState.session).groupId == groupId22) {
						((BaseChatScreen)GameState.session).applyBoard(won, place0, place1, place2, place3, place4, place5);
						((BaseChatScreen)GameState.session).setStatus(null);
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
					int chips = packet.data().readInt();
					byte count = packet.data().readByte();
					byte left = packet.data().readByte();
					int playerId = packet.data().readInt();
					if (playerId == GameState.player.id) {
						GameState.prepare();
					}
					if (((BaseChatScreen)GameState.session).slot == slot21 && ((BaseChatScreen)GameState.session).groupId == groupId21) {
						((BaseChatScreen)GameState.session).applyMove(chips, count, left, playerId);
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
						((BaseChatScreen)GameState.session).setStatus(null);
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
					int firstPlayer = packet.data().readInt();
					int stake = packet.data().readInt();
					boolean serverFlag = packet.data().readBoolean();
					GameState.prepare();
					AppCanvas.current().clearOverlay();
					if (((BaseChatScreen)GameState.session).slot == slot20 && ((BaseChatScreen)GameState.session).groupId == groupId20) {
						if (AppCanvas.activeScreen != (BaseChatScreen)GameState.session) {
							AppCanvas.current().setLinkedScreen(null);
						}
						((BaseChatScreen)GameState.session).serverFlag = serverFlag;
						GameLog.entries.removeAllElements();
						((BaseChatScreen)GameState.session).startRound(stake, firstPlayer);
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
