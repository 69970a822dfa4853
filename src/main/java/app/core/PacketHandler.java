/*
 * Dispatches incoming packets by type: session-level types go straight to Session handlers, while
 * board types read a room id and player id and change the current GameBoard only when both match
 * it. Each board packet's fields are all read before the match check, so the stream position does
 * not depend on whether the packet applies. Any exception, including a failed cast when
 * Session.board is not a GameBoard, is caught and dropped, which ends handling of that packet.
 */
package app.core;

public final class PacketHandler implements MessageHandler {
	public final void handle(PacketReader reader) {
		try {
			// board packets start with the room and player ids they are meant for
			switch (reader.type) {
			case 0x08:
				Session.onAck(reader);
				break;
			case 0x0C:
				Session.onError(reader);
				break;
			case 0x0E:
				Session.onInfo(reader);
				break;
			case 0x10:
				Session.onNotice(reader);
				break;
			case 0x13: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				int time = reader.getInput().readInt();
				// Session.refresh runs for every timer packet; the timer is updated only on the
				// matching board.
				Session.refresh();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).updateTimer(time);
				}
				break;
			}
			case 0x14: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				int first = reader.getInput().readInt();
				int second = reader.getInput().readInt();
				boolean ready = reader.getInput().readBoolean();
				// The current screen is reset even when the board does not match.
				Session.refresh();
				((Screen) AppContext.currentScreen()).reset();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					// The overlay is cleared only when the matching board is not the active one.
					if (AppContext.activeBoard != ((GameBoard) Session.board))
						((Screen) AppContext.currentScreen()).setOverlay(null);
					((GameBoard) Session.board).ready = ready;
					// Registry entries are cleared before setState, which receives the second int
					// before the first.
					Registry.entries.removeAllElements();
					((GameBoard) Session.board).setState(second, first);
				}
				break;
			}
			case 0x15: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				int value = reader.getInput().readInt();
				byte x = reader.getInput().readByte();
				byte y = reader.getInput().readByte();
				int userId = reader.getInput().readInt();
				// Refresh runs only when the user id in the packet equals the local profile id.
				if (Session.profile.id == userId)
					Session.refresh();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).applyMove(value, x, y, userId);
				}
				break;
			}
			case 0x16: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				int value = reader.getInput().readInt();
				// Six single bytes, passed to applyResult in the order they are read.
				byte part1 = reader.getInput().readByte();
				byte part2 = reader.getInput().readByte();
				byte part3 = reader.getInput().readByte();
				byte part4 = reader.getInput().readByte();
				byte part5 = reader.getInput().readByte();
				byte part6 = reader.getInput().readByte();
				Session.refresh();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).applyResult(value, part1,
							part2, part3, part4, part5, part6);
					((GameBoard) Session.board).setStatus(null);
					((GameBoard) Session.board).refreshView();
				}
				break;
			}
			case 0x17: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				// This int is read only to keep the stream in step.
				reader.getInput().readInt();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).setStatus(null);
					((GameBoard) Session.board).refreshView();
				}
				break;
			}
			case 0x19: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).setStatus(Strings.get(136));
					((GameBoard) Session.board).refreshView();
				}
				break;
			}
			case 0x1A: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					GameBoard.showTitle(Strings.get(0xF2));
					GameBoard.showBody(Strings.get(0xF2));
				}
				break;
			}
			case 0x1B: {
				byte roomId = reader.getInput().readByte();
				byte playerId = reader.getInput().readByte();
				// Read only to advance the stream, as in 0x17.
				reader.getInput().readInt();
				if (((GameBoard) Session.board).roomId == roomId
						&& ((GameBoard) Session.board).playerId == playerId) {
					((GameBoard) Session.board).setStatus(null);
					((GameBoard) Session.board).refreshView();
				}
				break;
			}
			// Roster packets return instead of breaking; both paths end the method.
			case 0x34:
				Session.onRoster(reader);
				return;
			default:
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only for packet type 1.
	 */
	public final boolean isEnabled(byte packetType) {
		return (1 == packetType);
	}
}
