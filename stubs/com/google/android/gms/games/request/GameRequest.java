// Stand-in for a Play Games request (a gift or wish sent by another player). The sign-in
// stand-in brings none; the app only counts them.
package com.google.android.gms.games.request;

public interface GameRequest {
}
