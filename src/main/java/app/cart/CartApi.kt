package app.cart

/**
 * Cart service of the store's API; the app calls none of its endpoints yet (NetworkModule provides it).
 */
interface CartApi
