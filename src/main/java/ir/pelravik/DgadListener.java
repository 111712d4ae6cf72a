package ir.pelravik;

// the banner's listener: the same three calls as the app wall's
interface DgadListener extends PopupListener {
}
