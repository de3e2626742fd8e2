void api_init(void);
