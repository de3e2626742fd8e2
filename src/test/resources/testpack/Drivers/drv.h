void drv_init(void);
